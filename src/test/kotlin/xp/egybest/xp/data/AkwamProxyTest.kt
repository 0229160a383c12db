/*
 * Tests AkwamProxy on the app's own OkHttpClient. Its link extractors run on inline HTML. Its
 * fetch runs against the local server, whose request log shows the raw path that was sent.
 */
package xp.egybest.xp.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xp.egybest.xp.LocalHttps
import xp.egybest.xp.data.remote.AkwamProxy
import xp.egybest.xp.di.NetworkModule

@RunWith(RobolectricTestRunner::class)
class AkwamProxyTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    private val proxy = AkwamProxy(NetworkModule.provideOkHttpClient(ApplicationProvider.getApplicationContext()))

    @Test
    fun theStrictWatchLinkWinsOverTheLooseOne() {
        val loose = """<a href="/ar/مشاهدة">شاهد</a>"""
        // The loose link comes first in the text, yet the full watch link is returned.
        assertEquals("https://akwam.it/watch/77/name", proxy.extractWatchUrl("""$loose <a href="https://akwam.it/watch/77/name">""", ""))
        // With only the loose relative link, it is resolved against the page URL's host.
        assertEquals("https://akwam.it/ar/مشاهدة", proxy.extractWatchUrl(loose, "https://akwam.it/movie/1/name"))
        assertNull(proxy.extractWatchUrl("""<a href="/home">""", ""))
    }

    @Test
    fun videoLinksAreTakenInPriorityOrder() {
        val js = """player.setup({file: "https://cdn.example/v/stream"})"""
        val source = """<source src="/v/clip">"""
        val m3u8 = "https://cdn.example/live/index.m3u8"
        val mp4 = "https://cdn.example/v/movie.mp4?token=1"
        // The mp4 wins though it comes last; after it come m3u8, then a source tag, then a player
        // file: value.
        assertEquals(mp4, proxy.extractVideoLink("$m3u8 $source $js '$mp4'", ""))
        assertEquals(m3u8, proxy.extractVideoLink("$js $source $m3u8", ""))
        // The source tag's relative src is resolved against the watch page's host.
        assertEquals("https://akwam.it/v/clip", proxy.extractVideoLink("$js $source", "https://akwam.it/watch/1/name"))
        assertEquals("https://cdn.example/v/stream", proxy.extractVideoLink(js, ""))
        assertNull(proxy.extractVideoLink("<p>nothing</p>", ""))
    }

    @Test
    fun anArabicPathIsSentPercentEncodedAndANon2xxPageGivesNull() {
        // There is no such file under www, so the server answers 404 and fetch gives null.
        assertNull(runBlocking { proxy.fetch("https://akwam.it/movie/9/فيلم عربي") })
        assertTrue(server.served("GET akwam.it/movie/9/%D9%81%D9%8A%D9%84%D9%85%20%D8%B9%D8%B1%D8%A8%D9%8A"))
        runBlocking { proxy.fetch("https://akwam.it/movie/9/%D9%81 x") }
        // The already encoded %D9%81 is kept, not encoded again to %25D9%2581; only the space
        // becomes %20.
        assertTrue(server.served("GET akwam.it/movie/9/%D9%81%20x"))
    }
}
