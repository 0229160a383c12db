/*
 * Launch tests that control when the local server runs. The empty compose rule starts no activity,
 * so each test prepares its server, or none, before launch() opens MainActivity. The After method
 * closes the scenario before the server. The tests cover a newer version.json, the unchanged one,
 * and no host at all.
 */
package xp.egybest.xp

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the start shows for each state of the host: the update overlay, and the dashboard when it is down. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class HostStateTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var server: LocalHttps? = null
    private var scenario: ActivityScenario<MainActivity>? = null

    /** The closed activity gives back the ad player it holds (AdVideoPreloader outlives the test). */
    @After fun stopServer() { scenario?.close(); server?.close() }

    private fun launch() { scenario = ActivityScenario.launch(MainActivity::class.java) }

    @Test
    fun aNewerVersionShowsTheOverlayAndItsButtonOpensTheDownload() {
        // A private copy, so rewriting version.json leaves stubs/www as the other tests read it.
        val root = LocalHttps.copyOfWww()
        File(root, "streamhost.example/version.json").writeText(
            """{"version":"2.0","versionCode":2,"download":"https://streamhost.example/download/streamxp-2.apk","message":"إصلاحات وتحسينات"}"""
        )
        server = LocalHttps.start(root)
        launch()
        compose.waitForText("إصلاحات وتحسينات")
        compose.onNodeWithText("تحميل التحديث").performClick()
        // Robolectric records started activities instead of opening them; this reads the intent
        // the button sent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://streamhost.example/download/streamxp-2.apk", intent.dataString)
    }

    @Test
    fun theInstalledVersionShowsNoOverlayAndTheClientLogsNoTraffic() {
        val okHttpLog = mutableListOf<String>()
        // Collects every record logged through java.util.logging to the okhttp3.OkHttpClient
        // logger while the app loads.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { okHttpLog += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val okHttpLogger = Logger.getLogger("okhttp3.OkHttpClient")
        okHttpLogger.addHandler(handler)
        server = LocalHttps.start()
        launch()
        compose.waitForText("فيلم عربي 1")
        // Waits until the server has seen the version check, so the missing overlay is asserted
        // after the check ran and not before it.
        compose.waitUntil(10_000) { idle(); server!!.requests.contains("GET streamhost.example/version.json") }
        compose.waitForText("تحميل التحديث", present = false)
        // Removed before asserting, so a failure does not leave the handler on the process-wide
        // logger.
        okHttpLogger.removeHandler(handler)
        assertEquals(emptyList<String>(), okHttpLog)
    }

    @Test
    fun withTheHostDownNoOverlayShowsAndRetryLoadsOnceItIsBack() {
        // No server yet, so the first load fails and the retry button shows.
        launch()
        compose.waitForText("إعادة المحاولة")
        compose.waitForText("تحميل التحديث", present = false)
        server = LocalHttps.start()
        compose.onNodeWithText("إعادة المحاولة").performClick()
        compose.waitForText("فيلم عربي 1")
    }
}
