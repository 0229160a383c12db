/*
 * Tests MediaRepositoryImpl built from real parts: the Retrofit service, LocalCacheManager, an
 * in-memory Room DAO and AkwamProxy, all on one app OkHttpClient against the local server. Each
 * flow is collected to its single emission. The checks cover movie paging and filtering, series
 * grouped from episodes, and episode order.
 */
package xp.egybest.xp.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xp.egybest.xp.LocalHttps
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.data.local.AppDatabase
import xp.egybest.xp.data.remote.AkwamProxy
import xp.egybest.xp.data.repository.MediaRepositoryImpl
import xp.egybest.xp.di.NetworkModule
import xp.egybest.xp.di.StorageModule
import xp.egybest.xp.domain.models.MediaItem

@RunWith(RobolectricTestRunner::class)
class MediaRepositoryImplTest {
    companion object {
        private lateinit var server: LocalHttps
        @JvmStatic @BeforeClass fun startServer() { server = LocalHttps.start() }
        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = NetworkModule.provideOkHttpClient(context)
    private val repo = MediaRepositoryImpl(
        NetworkModule.provideAppApiService(NetworkModule.provideRetrofit(client)),
        LocalCacheManager(context, client, Gson(), StorageModule.provideSharedPreferences(context)),
        Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().mediaDao(),
        AkwamProxy(client)
    )

    /** Collected whole, as the ViewModels do (first() would cancel inside the repository's try). */
    private fun <T> first(flow: Flow<T>) = runBlocking { flow.toList().single() }

    @Test
    fun moviesArePagedByThirtyCachedPerPageAndFilteredByLanguage() {
        val page1 = first(repo.getTrendingMovies("all", 1))
        // The served list has 34 movies: page 1 holds 30 and page 2 the other 4.
        assertEquals(30, page1.size)
        assertEquals("https://akwam.it/movie/101/movie-1", page1[0].originalUrl)
        assertEquals(4, first(repo.getTrendingMovies("all", 2)).size)
        // The very same list object comes back for page 1, so pages are cached rather than
        // rebuilt.
        assertSame(page1, first(repo.getTrendingMovies("all", 1)))
        // Category 2 keeps five titles, English Movie 27 to 31, in list order.
        assertEquals((27..31).map { "English Movie $it" }, first(repo.getTrendingMovies("2", 1)).map { it.title })
        // An unknown category gives an empty list, not an error.
        assertEquals(emptyList<MediaItem>(), first(repo.getTrendingMovies("x", 1)))
    }

    @Test
    fun seriesAreGroupedFromEpisodesWithSeasonCutTitlesAndFilteredBySection() {
        assertEquals(
            listOf("ليالي القاهرة الموسم 1", "الطريق المظلم", "بيت العائلة الموسم 2", "Ocean Tales الموسم 1", "حكايات هندية الموسم 1", "رحلة الصحراء"),
            first(repo.getTrendingSeries("all", 1)).map { it.title }
        )
        // Section 1 keeps three of the six series, named by id.
        assertEquals(listOf("ser101", "ser103", "ser106"), first(repo.getTrendingSeries("1", 1)).map { it.id })
    }

    @Test
    fun episodesComeInOrderOfTheirNumberWithEpisodeTitles() {
        val episodes = first(repo.getSeriesEpisodes("ser101"))
        // Numeric order: 10 comes after 2, where string order would put it first.
        assertEquals(listOf("الحلقة 1", "الحلقة 2", "الحلقة 10"), episodes.map { it.title })
        assertEquals("https://akwam.it/episode/503/ser101-episode-1", episodes[0].originalUrl)
        // ser10 is a prefix of ser101 yet matches no episodes, so ids must match whole.
        assertEquals(emptyList<MediaItem>(), first(repo.getSeriesEpisodes("ser10")))
    }
}
