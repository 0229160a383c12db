/*
 * Compose UI tests of MainActivity under Robolectric against one local HTTPS server, which is
 * started before the class's first test and closed after its last, so all tests read the same
 * served files. Each test waits for the first movie to load. It then taps tabs, chips, the search
 * button or a heart by their labels, and waits for titles to appear or go. waitForText advances
 * the paused main looper on each poll, so delayed work can run.
 */
package xp.egybest.xp

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Picks one card's heart among many: the node described Favorite that has an ancestor showing
     * the title.
     */
    private fun heartOf(title: String) = compose.onNode(hasContentDescription("Favorite") and hasAnyAncestor(hasText(title)))

    @Test
    fun moviesTabListsStubMoviesAndACategoryChipNarrowsThem() {
        compose.waitForText("فيلم عربي 1")
        compose.onNodeWithText("إنجليزي").performClick()
        compose.waitForText("English Movie 27")
        // The first title must go, so the chip replaced the list rather than adding to it.
        compose.waitForText("فيلم عربي 1", present = false)
    }

    @Test
    fun scrollingToTheEndLoadsTheSecondPage() {
        compose.waitForText("فيلم عربي 1")
        // the grid's row count is unknown (-1); the category row has one row
        val grid = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher("grid") {
            it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == -1
        })
        // Index 29 is the 30th item, the end of the first page, which should start loading the
        // next.
        grid.performScrollToIndex(29)
        // Index 33 exists only once the second page's four items are in (30 + 4 = 34 items,
        // indexes 0 to 33); until then the scroll throws, and runCatching turns it into a poll.
        compose.waitUntil(30_000) { idle(); runCatching { grid.performScrollToIndex(33) }.isSuccess }
        compose.waitForText("Hindi Movie 34")
    }

    @Test
    fun seriesTabShowsSeriesGroupedFromEpisodes() {
        compose.waitForText("فيلم عربي 1")
        compose.onNodeWithText("مسلسلات").performClick()
        compose.waitForText("ليالي القاهرة الموسم 1")
        compose.waitForText("الطريق المظلم")
    }

    @Test
    fun searchFindsAMovieAndASeriesAndABlankQueryShowsNothing() {
        compose.waitForText("فيلم عربي 1")
        // The Button role tells the search button apart from other unlabeled clickables, such as
        // the video ad banner.
        val searchButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and unlabeledClickable
        compose.onNode(searchButton).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("القاهرة")
        compose.waitForText("فيلم القاهرة")
        compose.waitForText("ليالي القاهرة الموسم 1")
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitForText("فيلم القاهرة", present = false)
        compose.waitForText("ليالي القاهرة الموسم 1", present = false)
    }

    @Test
    fun aHeartPutsATitleOnTheFavoritesTabAndASecondTapTakesItOff() {
        compose.waitForText("فيلم القاهرة")
        heartOf("فيلم القاهرة").performClick()
        compose.onNodeWithText("المفضلة").performClick()
        compose.waitForText("فيلم القاهرة")
        heartOf("فيلم القاهرة").performClick()
        compose.waitForText("فيلم القاهرة", present = false)
    }
}
