/*
 * Checks the publishing setup on a fresh in-memory project with the Java plugin. One case sets
 * every option and verifies the POM, repository, credentials and signing task. The other passes
 * three hooks and verifies their order, and that nothing optional is configured.
 */
package love.forte.gradle.common.publication.configure

import org.gradle.api.artifacts.repositories.MavenArtifactRepository
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.testfixtures.ProjectBuilder
import kotlin.test.*

class MavenJvmPublicationConfiguresTest {
    private val project = ProjectBuilder.builder().build().also { it.pluginManager.apply("java") }

    @Test
    fun publication() {
        project.jvmConfigPublishing {
            publicationName = "lib"
            projectName = "Lib"
            repositoryUrl = "repo"
            repositoryUsername = "u"
            repositoryPassword = "p"
            signingKey = "key"
        }
        project.publishingExtension {
            assertEquals("Lib", (publications.getByName("lib") as MavenPublication).pom.name.get())
            val repository = repositories.single() as MavenArtifactRepository
            // A relative URL string such as "repo" resolves against the project directory, so the
            // expected value is project.file("repo") as a URI.
            assertEquals(project.file("repo").toURI(), repository.url)
            assertEquals("p", repository.credentials.password)
        }
        // getByName throws if signing did not create a task named after the lib publication.
        project.tasks.getByName("signLibPublication")
    }

    @Test
    fun hooksWithoutRepositoryOrKey() {
        val seen = mutableListOf<String>()
        project.jvmConfigPublishing({ seen += "before ${publications.size}" }, { seen += "after ${publications.size}" }, { seen += "end" })
        // The first hook sees no publications, the second sees one, and the third runs last.
        assertEquals(listOf("before 0", "after 1", "end"), seen)
        project.publishingExtension { assertTrue(repositories.isEmpty()) }
        assertNull(project.extensions.findByName("signing"))
    }
}
