/*
 * Launches MainActivity through the compose rule against the shared local server. It checks that
 * the app starts as a Hilt application, shows two movie titles, and fetched the movie list JSON.
 */
package xp.egybest.xp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsFromManifestAndShowsStubMovies() {
        // Hilt generates the Hilt_StreamXPApp base class, so this holds only when the manifest's
        // application class is the Hilt one.
        assertTrue(RuntimeEnvironment.getApplication() is Hilt_StreamXPApp)
        compose.waitForText("فيلم عربي 1")
        compose.waitForText("فيلم القاهرة")
        assertTrue(server.served("GET media-host.example/cash/movie_list_300.json"))
    }
}
