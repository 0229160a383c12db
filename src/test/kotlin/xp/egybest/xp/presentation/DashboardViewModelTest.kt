package xp.egybest.xp.presentation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.di.NetworkModule
import xp.egybest.xp.di.StorageModule
import xp.egybest.xp.domain.models.MediaItem
import xp.egybest.xp.domain.repository.MediaRepository
import xp.egybest.xp.idle
import xp.egybest.xp.presentation.dashboard.DashboardViewModel

@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    private val pagesAsked = mutableListOf<Int>()
    /**
     * 0 means no page fails, since pages start at 1.
     */
    private var failingPage = 0
    private var pageGate: CompletableDeferred<Unit>? = null

    /** Pages 1 and 2 are full (30), page 3 is the last (5); failingPage fails once, later pages wait for pageGate. */
    private val repository = object : MediaRepository {
        override fun getTrendingMovies(categoryId: String, page: Int) = flow {
            pagesAsked += page
            // Reset before throwing, so only the first try of that page fails.
            if (page == failingPage) { failingPage = 0; throw IOException("page $page") }
            // Page 1 never waits, so a new category's first page loads while an old page 2 is
            // held.
            if (page > 1) pageGate?.await()
            // Ids read category-page-index, so the first item of category 1 is 1-1-0.
            emit(List(if (page < 3) 30 else 5) { MediaItem("$categoryId-$page-$it", "t", "") })
        }
        override fun getFavorites(): Flow<List<MediaItem>> = flowOf(emptyList())
        override fun getTrendingSeries(categoryId: String, page: Int) = TODO()
        override fun searchMedia(query: String): Flow<List<MediaItem>> = flow { awaitCancellation() }
        override fun getSeriesEpisodes(seriesId: String) = TODO()
        override suspend fun getEpisodeUrl(seriesId: String, seasonNum: Int, episodeNum: Int) = TODO()
        override suspend fun getDirectVideoLink(akwamUrl: String) = TODO()
        override suspend fun getStreamUrlFromSlug(slug: String) = TODO()
        override suspend fun toggleFavorite(mediaItem: MediaItem) = TODO()
        override fun isFavorite(id: String) = TODO()
    }

    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // check fails after 30 seconds; the sleep lets background threads run between polls.
        while (!done()) { check(System.currentTimeMillis() < end); idle(); Thread.sleep(5) }
    }

    /** With no host the preload fails; the retry loads page 1 of "all". */
    private fun loadedViewModel(): DashboardViewModel {
        val context: Context = ApplicationProvider.getApplicationContext()
        val cache = LocalCacheManager(context, NetworkModule.provideOkHttpClient(context), Gson(), StorageModule.provideSharedPreferences(context))
        val viewModel = DashboardViewModel(repository, cache)
        settle { !viewModel.isCachePreloading.value && !viewModel.isLoading.value }
        // Cleared so that pagesAsked counts from the retry, which asks for page 1.
        pagesAsked.clear()
        viewModel.retryCurrentTab()
        settle { viewModel.movies.value.size == 30 && !viewModel.isLoading.value }
        return viewModel
    }

    @Test
    fun aFailedPageIsAskedAgainAndTheLastPageStopsPaging() {
        val viewModel = loadedViewModel()
        failingPage = 2
        repeat(4) {
            viewModel.loadNextPage()
            settle { !viewModel.isPaginating.value }
        }
        // Traced: call 1 asks for page 2 and fails; call 2 asks for it again (60 items); call 3
        // gets page 3's five (65); call 4 asks for nothing.
        assertEquals(listOf(1, 2, 2, 3), pagesAsked)
        assertEquals(65, viewModel.movies.value.size)
    }

    @Test
    fun anotherCategoryDropsThePageStillLoadingForTheOldOne() {
        val viewModel = loadedViewModel()
        pageGate = CompletableDeferred()
        viewModel.loadNextPage()
        // Page 2 is now held at the gate.
        settle { viewModel.isPaginating.value }
        viewModel.selectCategory("1")
        settle { viewModel.movies.value.first().id == "1-1-0" && !viewModel.isLoading.value }
        // The old page 2 is released only after the switch.
        pageGate!!.complete(Unit)
        settle { !viewModel.isPaginating.value }
        // None of the released all-2 items were added.
        assertEquals(List(30) { "1-1-$it" }, viewModel.movies.value.map { it.id })
    }

    @Test
    fun clearingTheQueryWhileASearchRunsEndsLoading() {
        val viewModel = loadedViewModel()
        viewModel.updateSearchQuery("فيلم")
        settle { viewModel.isLoading.value }
        viewModel.updateSearchQuery("")
        // Only one idle pass runs before the check, while the search itself never ends.
        idle()
        assertFalse(viewModel.isLoading.value)
    }
}
