/*
 * Helpers that apply the maven-publish and signing plugins and fill the publishing setup from one
 * mutable settings object. Repositories come from the URL and credentials, POM fields from the
 * project metadata, and signing from an in-memory PGP key. Each helper returns early when its key
 * setting is null, so a missing repository URL or signing key leaves that part unconfigured.
 */
package love.forte.gradle.common.publication.configure

import org.gradle.api.Project
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.plugins.signing.SigningExtension

/** [jvmConfigPublishing] 的配置。 */
public class MavenJvmPublishingConfigExtensions {
    public var publicationName: String = "maven"
    public var projectName: String? = null
    public var projectDescription: String? = null
    public var projectUrl: String? = null
    public var repositoryUrl: String? = null
    public var repositoryUsername: String? = null
    public var repositoryPassword: String? = null
    public var signingKey: String? = null
    public var signingPassword: String? = null
}

/** 应用 `maven-publish` 插件并配置 [PublishingExtension]。 */
public fun Project.publishingExtension(block: PublishingExtension.() -> Unit) {
    // The plugin must be applied before getByType runs, or the PublishingExtension would not exist
    // yet.
    pluginManager.apply("maven-publish")
    extensions.getByType(PublishingExtension::class.java).block()
}

/** 添加配置的 Maven 仓库。 */
public fun PublishingExtension.commonConfigPublishingRepositories(config: MavenJvmPublishingConfigExtensions) {
    val repositoryUrl = config.repositoryUrl ?: return
    repositories.maven {
        setUrl(repositoryUrl)
        // Credentials are added only when a username is set; the password is copied as is, even
        // when null.
        if (config.repositoryUsername != null) credentials {
            username = config.repositoryUsername
            password = config.repositoryPassword
        }
    }
}

/** 配置 POM 的信息。 */
public fun MavenPublication.commonConfigMavenPublication(config: MavenJvmPublishingConfigExtensions) {
    pom {
        name.set(config.projectName)
        description.set(config.projectDescription)
        url.set(config.projectUrl)
    }
}

/** 存在私钥时签名全部产物。 */
public fun Project.commonPublicationSignConfig(config: MavenJvmPublishingConfigExtensions) {
    val signingKey = config.signingKey ?: return
    pluginManager.apply("signing")
    extensions.getByType(SigningExtension::class.java).apply {
        useInMemoryPgpKeys(signingKey, config.signingPassword)
        // The whole publication container is passed, so each publication in it gets signed; the
        // test expects signLibPublication for a publication named lib.
        publishingExtension { sign(publications) }
    }
}
