/*
 * Configures Maven publishing of a project's Java component as one publication, with signing. Both
 * overloads first build the settings object by applying the caller's block to a new instance.
 * Inside the publishing extension they add repositories, then create one publication named after
 * the settings. That publication takes the "java" component and the common Maven settings, and
 * signing is configured last. The second overload adds caller hooks around and after this
 * sequence.
 */
package love.forte.gradle.common.publication.configure

import org.gradle.api.Project
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication

/**
 *
 * 配置 [MavenJvmPublishingConfigExtensions] 以配置一个单一的Java产物。
 *
 * 与 [publishing] 的不同在于，此模式下会提供一个且仅有一个 [PublishingExtension.getPublications]，
 * 且名称为 [MavenJvmPublishingConfigExtensions.publicationName]
 *
 * 演示：
 * ```kotlin
 * project.jvmConfigPublishing {
 *     // ...
 * }
 * ```
 *
 */
public fun Project.jvmConfigPublishing(block: MavenJvmPublishingConfigExtensions.() -> Unit = {}) {
    // The block runs to completion before anything reads the settings, so its values reach
    // repositories, publication and signing alike.
    val config: MavenJvmPublishingConfigExtensions = MavenJvmPublishingConfigExtensions().also(block)

    publishingExtension {
        commonConfigPublishingRepositories(config)

        publications {
            // Gradle's create rejects a name already taken, so a second call on the same project
            // with an unchanged publication name fails.
            create(config.publicationName, MavenPublication::class.java) {
                // This throws if the project has no component named "java".
                from(components.getByName("java"))
                commonConfigMavenPublication(config)
            }
        }
    }

    commonPublicationSignConfig(config)
}

/**
 * 配置 [MavenJvmPublishingConfigExtensions] 以配置一个单一的Java产物。
 *
 * 与 [publishing] 的不同在于，此模式下会提供一个且仅有一个 [PublishingExtension.getPublications]，
 * 且名称为 [MavenJvmPublishingConfigExtensions.publicationName]
 *
 * 演示：
 * ```kotlin
 * project.jvmConfigPublishing(
 *     beforePublishingExtension = { config ->
 *         // before publishing ext
 *     },
 *     afterPublishingExtension = { config ->
 *         // after publishing ext
 *     },
 *     endPublishingExtension = { config ->
 *         // end
 *     },
 * ) {
 *     // ...
 * }
 * ```
 *
 */
public fun Project.jvmConfigPublishing(
    beforePublishingExtension: PublishingExtension.(config: MavenJvmPublishingConfigExtensions) -> Unit = {},
    afterPublishingExtension: PublishingExtension.(config: MavenJvmPublishingConfigExtensions) -> Unit = {},
    endPublishingExtension: (config: MavenJvmPublishingConfigExtensions) -> Unit = {},
    block: MavenJvmPublishingConfigExtensions.() -> Unit = {}
) {
    val config: MavenJvmPublishingConfigExtensions = MavenJvmPublishingConfigExtensions().also(block)

    publishingExtension {
        // Runs before this function adds any repository or publication.
        beforePublishingExtension(config)

        commonConfigPublishingRepositories(config)

        publications {
            create(config.publicationName, MavenPublication::class.java) {
                from(components.getByName("java"))
                commonConfigMavenPublication(config)
            }
        }

        // Runs once the publication exists, so it can adjust it.
        afterPublishingExtension(config)
    }

    // Runs outside the publishing extension, before signing is configured.
    endPublishingExtension(config)

    commonPublicationSignConfig(config)
}
