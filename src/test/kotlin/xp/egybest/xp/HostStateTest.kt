package xp.egybest.xp

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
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

    @After fun stopServer() { server?.close() }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    @Test
    fun aNewerVersionShowsTheOverlayAndItsButtonOpensTheDownload() {
        val root = LocalHttps.copyOfWww()
        File(root, "streamhost.example/version.json").writeText(
            """{"version":"2.0","versionCode":2,"download":"https://streamhost.example/download/streamxp-2.apk","message":"إصلاحات وتحسينات"}"""
        )
        server = LocalHttps.start(root)
        launch()
        compose.waitForText("إصلاحات وتحسينات")
        compose.onNodeWithText("تحميل التحديث").performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://streamhost.example/download/streamxp-2.apk", intent.dataString)
    }

    @Test
    fun theInstalledVersionShowsNoOverlay() {
        server = LocalHttps.start()
        launch()
        compose.waitForText("فيلم عربي 1")
        compose.waitUntil(10_000) { idle(); server!!.requests.contains("GET streamhost.example/version.json") }
        compose.waitForText("تحميل التحديث", present = false)
    }

    @Test
    fun withTheHostDownNoOverlayShowsAndRetryLoadsOnceItIsBack() {
        launch()
        compose.waitForText("إعادة المحاولة")
        compose.waitForText("تحميل التحديث", present = false)
        server = LocalHttps.start()
        compose.onNodeWithText("إعادة المحاولة").performClick()
        compose.waitForText("فيلم عربي 1")
    }
}
