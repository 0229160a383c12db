/*
 * UI tests that go from the dashboard into a series and into playback, sharing one local server
 * for the class. A series opens from the series tab. Playback is checked on the app-wide player
 * from appPlayer, whose current media item must carry the resolved video URL. A title without a
 * watch link must show an error toast and leave that player empty.
 */
package xp.egybest.xp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class SeriesAndPlayerTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun openSeries(title: String) {
        compose.waitForText("فيلم عربي 1")
        compose.onNodeWithText("مسلسلات").performClick()
        compose.waitForText(title)
        compose.onNodeWithText(title).performClick()
    }

    /**
     * Polls the player's current item URI, idling the main looper each time so the lookup and
     * player setup can progress.
     */
    private fun waitForPlayerUri(uri: String) =
        compose.waitUntil(30_000) { idle(); appPlayer().currentMediaItem?.localConfiguration?.uri?.toString() == uri }

    @Test
    fun aSeriesOpensWithItsEpisodesInOrderAndItsFavoriteShowsOnTheFavoritesTab() {
        openSeries("ليالي القاهرة الموسم 1")
        compose.waitForText("الحلقة 10")
        // Compares top edges: string order would put الحلقة 10 before الحلقة 2, so sorted tops
        // prove numeric order.
        val tops = listOf("الحلقة 1", "الحلقة 2", "الحلقة 10").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        compose.onNodeWithContentDescription("Favorite").performClick()
        // Goes back to the dashboard the way the system back button would.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("المفضلة").performClick()
        compose.waitForText("ليالي القاهرة الموسم 1")
    }

    @Test
    fun anEpisodeTapPlaysItsResolvedVideo() {
        openSeries("الطريق المظلم")
        compose.waitForText("الحلقة 2")
        compose.onNodeWithText("الحلقة 2").performClick()
        waitForPlayerUri("https://akwam.it/files/sample.mp4?v=ser102-episode-2")
    }

    @Test
    fun aMovieTapPlaysItsResolvedVideo() {
        compose.waitForText("فيلم القاهرة")
        compose.onNodeWithText("فيلم القاهرة").performClick()
        // Compared as the URI string, so the %2B in the query must arrive still encoded.
        waitForPlayerUri("https://akwam.it/files/sample.mp4?v=movie-3&t=a%2Bb")
    }

    @Test
    fun aTitleWithoutAWatchLinkShowsTheErrorAndStaysPut() {
        compose.waitForText("فيلم بلا رابط")
        compose.onNodeWithText("فيلم بلا رابط").performClick()
        compose.waitUntil(30_000) { idle(); ShadowToast.getTextOfLatestToast() == "تعذر جلب رابط الفيديو المباشر" }
        // The movie page was fetched, so the error follows a real lookup that found no watch link.
        assertTrue(server.served("GET akwam.it/movie/102/movie-2"))
        compose.waitForText("فيلم عربي 1")
        assertNull(appPlayer().currentMediaItem)
    }
}
