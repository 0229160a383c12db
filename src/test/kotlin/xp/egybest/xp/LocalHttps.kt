package xp.egybest.xp

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.media3.common.Player
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import xp.egybest.xp.presentation.player.PlayerEntryPoint

/**
 * stubs/net/Server.java in a child JVM on 127.0.0.1:443 (an in-process server inside the Robolectric
 * sandbox resets TLS). Surefire's hosts file and trust store let the app's own clients reach it.
 */
class LocalHttps private constructor(private val process: Process) : AutoCloseable {
    /** "METHOD host/raw-path" of each request served. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Whether [request] is served within [timeoutMs]: its line comes on the server's own pipe and may trail the reply. */
    fun served(request: String, timeoutMs: Long = 5_000): Boolean = requestsAfter(0, timeoutMs) { request in it }.contains(request)

    /** The requests after the first [before], once [done] holds for them or [timeoutMs] has passed. */
    fun requestsAfter(before: Int, timeoutMs: Long = 5_000, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            val after = synchronized(requests) { requests.drop(before) }
            if (done(after) || System.currentTimeMillis() > end) return after
            Thread.sleep(10)
        }
    }

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }

    companion object {
        val www = File(System.getProperty("www.dir", "stubs/www"))

        /** A copy of stubs/www that a test may change. */
        fun copyOfWww(): File = File.createTempFile("www", "").let { it.delete(); www.copyRecursively(it); it }

        fun start(root: File = www): LocalHttps {
            val net = File(System.getProperty("net.dir", "target/net"))
            val java = File(System.getProperty("java.home"), "bin/java").path
            val server = File(www.parentFile, "net/Server.java").path
            val p = ProcessBuilder(java, server, File(net, "server.p12").path, "changeit", "443", root.path)
                .redirectErrorStream(true).start()
            val https = LocalHttps(p)
            val up = CountDownLatch(1)
            Thread {
                runCatching { // the stream closes with the server
                    p.inputStream.bufferedReader().forEachLine { line ->
                        if (line.startsWith("listening")) up.countDown()
                        if (line.startsWith("request ")) https.requests += line.removePrefix("request ")
                    }
                }
                up.countDown()
            }.apply { isDaemon = true }.start()
            check(up.await(60, TimeUnit.SECONDS) && p.isAlive) { "stub HTTPS server did not start" }
            return https
        }
    }
}

/** Runs the paused main looper's clock on (delays and Coil's work only run while it moves). */
fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun ComposeTestRule.waitForText(text: String, present: Boolean = true, timeoutMs: Long = 30_000) =
    waitUntil(timeoutMs) { idle(); onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

/** A clickable with no text or description: the top bar's search button, the video ad banner. */
val unlabeledClickable = SemanticsMatcher("clickable without label") {
    it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null &&
        it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
}

/** The app-wide player of PlayerModule, as the player screen gets it. */
fun appPlayer(): Player =
    EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), PlayerEntryPoint::class.java).player()
