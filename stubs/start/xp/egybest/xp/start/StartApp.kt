package xp.egybest.xp.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import xp.egybest.xp.LocalHttps
import xp.egybest.xp.MainActivity

/**
 * The host's part, not a test: starts the app in Robolectric as Android would (`mvn -Pstart test`).
 * The manifest's Application, then MainActivity; the main looper runs for start.seconds against the
 * stub server, then the screen's texts are printed and a PNG is written to target/start/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = if (System.getProperty("start.server") == "false") null else LocalHttps.start()
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            // as the Compose test rule does: keeps the semantics tree (the printed texts) up to date
            val roots = composeRoots(controller.get().window.decorView).onEach { it.forceAccessibilityForTesting(true) }
            val end = System.nanoTime() + Duration.ofSeconds(System.getProperty("start.seconds", "8").toLong()).toNanos()
            while (System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                roots.forEach { it.measureAndLayoutForTest() } // the layout pass of a frame: lazy lists compose their items here
                Thread.sleep(50)
            }
            val root = controller.get().window.decorView
            roots.forEach { r ->
                texts(r.semanticsOwner.rootSemanticsNode).forEach { println("START screen text: $it") }
            }
            val out = File("target/start/screen.png").apply { parentFile.mkdirs() }
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("START screenshot ${out.absolutePath} ${bmp.width}x${bmp.height}")
            server?.requests?.forEach { println("START request $it") }
            controller.pause().stop().destroy()
        } finally {
            server?.close()
        }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> =
        if (v is ViewRootForTest) listOf(v)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList()

    private fun texts(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }
}
