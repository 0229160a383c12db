/*
 * Robolectric tests that launch MainActivity on a phone-sized configuration against a local HTTPS
 * server shared by the class. On a phone, the view tree must hold exactly the PlayerView and
 * AdView classes. Clicking the unlabeled clickable with no role must start an ACTION_VIEW intent
 * for a fixed link, and closing the activity must release every player found. With the leanback
 * feature set, neither view may appear.
 */
package xp.egybest.xp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.ads.AdView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Depth-first list of a view and all its descendants, with the view itself first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Launches the activity, waits until a known movie title is shown so the screen has composed,
     * then keeps only PlayerView and AdView instances.
     */
    private fun adViews(): List<View> {
        lateinit var activity: Activity
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        compose.waitForText("فيلم عربي 1")
        return views(activity.window.decorView).filter { it is PlayerView || it is AdView }
    }

    @Test
    fun onAPhoneTheBannersShowTheVideoBannerOpensTheAdLinkAndLeavingReleasesItsPlayer() {
        val views = adViews()
        // Set comparison: checks which classes appear, not how many of each.
        assertEquals(setOf(PlayerView::class.java, AdView::class.java), views.map { it.javaClass }.toSet())
        compose.onNode(unlabeledClickable and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role)).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://media.example/trafeeapp.html", intent.dataString)
        // Players are taken before close, while the views still hold them.
        val players = views.filterIsInstance<PlayerView>().map { it.player as ExoPlayer }
        scenario.close()
        idle()
        assertTrue(players.all { it.isReleased })
    }

    @Test
    fun onATvNoAdShows() {
        // Must be set before adViews launches the activity, since the feature has to be in place
        // when the screen is composed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.software.leanback", true)
        assertTrue(adViews().isEmpty())
    }
}
