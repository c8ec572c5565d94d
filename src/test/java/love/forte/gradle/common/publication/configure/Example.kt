/*
 * Builds a throwaway in-memory Gradle project with the Java plugin, applies the publishing setup,
 * then prints the one resulting publication's coordinates, repository URL and POM name.
 */
package love.forte.gradle.common.publication.configure

import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.testfixtures.ProjectBuilder
import kotlin.system.exitProcess

fun main() {
    val project = ProjectBuilder.builder().withName("demo").build()
    project.group = "com.example"
    project.version = "1.0"
    project.pluginManager.apply("java")
    project.jvmConfigPublishing {
        projectName = "Demo"
        repositoryUrl = "https://repo.example.com/releases"
    }
    project.publishingExtension {
        // single() throws if the setup produced zero or several publications.
        with(publications.single() as MavenPublication) {
            println("$name $groupId:$artifactId:$version -> ${(repositories.single() as MavenArtifactRepository).url}, POM name ${pom.name.get()}")
        }
    }
    exitProcess(0)
}
