/*
 * Tests LocalCacheManager's disk cache in filesDir/content_cache against a server on a private
 * copy of www, whose file times a test may move. Each load uses a fresh manager. The server's
 * request log shows whether a load downloaded, only checked, or did both.
 */
package xp.egybest.xp.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xp.egybest.xp.LocalHttps
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.di.NetworkModule
import xp.egybest.xp.di.StorageModule

@RunWith(RobolectricTestRunner::class)
class LocalCacheManagerTest {
    companion object {
        private val root = LocalHttps.copyOfWww()
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start(root) }
        @JvmStatic @AfterClass fun stopServer() = server.close()
        private const val MOVIES = "media-host.example/cash/movie_list_300.json"
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dir = File(context.filesDir, "content_cache")

    private fun manager() = LocalCacheManager(context, NetworkModule.provideOkHttpClient(context), Gson(), StorageModule.provideSharedPreferences(context))

    /** Requests made by a fresh manager's movie load, once the [expected] number of them are in. */
    private fun loadMovies(expected: Int = 1): List<String> {
        // Only requests after this count belong to this load.
        val before = server.requests.size
        assertEquals(34, runBlocking { manager().ensureMoviesLoaded() }.size)
        // Request lines can trail the reply, so it waits for the expected count.
        return server.requestsAfter(before) { it.size >= expected }
    }

    @Test
    fun theFirstLoadDownloadsAndKeepsTheJsonAndTheBin() {
        assertEquals(listOf("GET $MOVIES"), loadMovies())
        assertTrue(File(dir, "movie_list_300.json").isFile && File(dir, "movie_list_300.json.bin").isFile)
    }

    @Test
    fun anUnchangedFileIsReusedWithoutAGetAndAChangedOneIsDownloadedAgain() {
        loadMovies()
        // The second load sends only a HEAD, no GET.
        assertEquals(listOf("HEAD $MOVIES"), loadMovies())
        // Moving the time a minute ahead makes the served file newer than the kept copy, so the
        // HEAD is followed by a GET.
        File(root, MOVIES).setLastModified(System.currentTimeMillis() + 60_000)
        assertEquals(listOf("HEAD $MOVIES", "GET $MOVIES"), loadMovies(2))
    }

    @Test
    fun aCorruptBinFallsBackToTheJson() {
        runBlocking { manager().ensureSeriesLoaded() }
        // Overwrites the series bin with text that is not a serialized list.
        val bin = File(dir, "series_series_list_all.json.bin").apply { writeText("not a serialized list") }
        assertEquals(16, runBlocking { manager().ensureSeriesLoaded() }.size)
        // The unreadable bin is deleted after the fallback, and the 16 series came from the JSON.
        assertFalse(bin.exists())
    }
}
