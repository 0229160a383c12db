package xp.egybest.xp

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * stubs/net/Server.java in a child JVM on 127.0.0.1:443 (an in-process server inside the Robolectric
 * sandbox resets TLS). Surefire's hosts file and trust store let the app's own clients reach it.
 */
class LocalHttps private constructor(private val process: Process) : AutoCloseable {
    /** "METHOD host/raw-path" of each request served. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }

    companion object {
        val www = File(System.getProperty("www.dir", "stubs/www"))

        fun start(root: File = www): LocalHttps {
            val net = File(System.getProperty("net.dir", "target/net"))
            val java = File(System.getProperty("java.home"), "bin/java").path
            val server = File(www.parentFile, "net/Server.java").path
            val p = ProcessBuilder(java, server, File(net, "server.p12").path, "changeit", "443", root.path)
                .redirectErrorStream(true).start()
            val https = LocalHttps(p)
            val up = CountDownLatch(1)
            Thread {
                p.inputStream.bufferedReader().forEachLine { line ->
                    if (line.startsWith("listening")) up.countDown()
                    if (line.startsWith("request ")) https.requests += line.removePrefix("request ")
                }
                up.countDown()
            }.apply { isDaemon = true }.start()
            check(up.await(60, TimeUnit.SECONDS) && p.isAlive) { "stub HTTPS server did not start" }
            return https
        }
    }
}

/** Waits (advancing the main looper) until a node shows exactly this text. */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 30_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
