/*
 * Drives the dashboard screen: it keeps the movie, series, favorites and search lists as state
 * flows for the UI, and fills them from MediaRepository once LocalCacheManager has preloaded. Tab
 * and category changes reset paging and restart loadData, and loadNextPage appends further pages
 * to the active tab's list. loadData, the page fetch and search each keep one Job that a newer
 * request cancels. Search and loadData share the isLoading and loadError flags. Play requests and
 * errors are one-shot values that the UI clears through onVideoPlayed and onErrorShown.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.domain.models.MediaItem
import xp.egybest.xp.domain.repository.MediaRepository

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val mediaRepository: MediaRepository,
    private val localCache: LocalCacheManager
) : ViewModel() {
    private val _movies = MutableStateFlow<List<MediaItem>>(emptyList())
    val movies: StateFlow<List<MediaItem>> = _movies.asStateFlow()

    private val _series = MutableStateFlow<List<MediaItem>>(emptyList())
    val series: StateFlow<List<MediaItem>> = _series.asStateFlow()

    private val _favorites = MutableStateFlow<List<MediaItem>>(emptyList())
    val favorites: StateFlow<List<MediaItem>> = _favorites.asStateFlow()

    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    /**
     * Starts true so the screen shows loading before preloadCaches has begun.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isFetchingVideo = MutableStateFlow(false)
    val isFetchingVideo: StateFlow<Boolean> = _isFetchingVideo.asStateFlow()

    private val _isPaginating = MutableStateFlow(false)
    val isPaginating: StateFlow<Boolean> = _isPaginating.asStateFlow()

    private val _selectedCategory = MutableStateFlow("all")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    private val _currentTab = MutableStateFlow("movies")
    val currentTab: StateFlow<String> = _currentTab.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _isSearchActive = MutableStateFlow(false)
    val isSearchActive: StateFlow<Boolean> = _isSearchActive.asStateFlow()

    private val _searchLibrary = MutableStateFlow<List<MediaItem>>(emptyList())
    val searchLibrary: StateFlow<List<MediaItem>> = _searchLibrary.asStateFlow()

    private val _loadError = MutableStateFlow<String?>(null)
    val loadError: StateFlow<String?> = _loadError.asStateFlow()

    /**
     * Page of the active tab's list that was fetched last; loadNextPage moves it up, and a tab
     * change, category change or retry resets it to 1.
     */
    private var currentPage = 1
    /**
     * Set once a response has fewer than 30 items, and checked by loadNextPage so no request is
     * made past the end.
     */
    private var isLastPage = false
    
    private var loadJob: Job? = null
    private var paginationJob: Job? = null
    private var searchJob: Job? = null

    /**
     * The UI must clear this with onVideoPlayed, because a StateFlow does not emit a value equal
     * to its current one, so the same URL set twice in a row would not play again.
     */
    private val _playVideoEvent = MutableStateFlow<String?>(null)
    val playVideoEvent: StateFlow<String?> = _playVideoEvent.asStateFlow()

    private val _errorEvent = MutableStateFlow<String?>(null)
    val errorEvent: StateFlow<String?> = _errorEvent.asStateFlow()

    // Cache preload state
    private val _isCachePreloading = MutableStateFlow(true)
    val isCachePreloading: StateFlow<Boolean> = _isCachePreloading.asStateFlow()

    init {
        preloadCaches()
        observeFavorites()
    }

    /**
     * loadData only launches its own job, so the finally block clears isCachePreloading as soon as
     * the preload ends, before any list data arrives. The catch handles a failing preloadAll and
     * shows the fixed error text.
     */
    private fun preloadCaches() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                _isCachePreloading.value = true
                localCache.preloadAll()
                loadData()
            } catch (e: Exception) {
                _loadError.value = "تعذر تحميل البيانات. حاول مرة أخرى."
                _isLoading.value = false
            } finally {
                _isCachePreloading.value = false
            }
        }
    }

    /**
     * The collection runs for the life of the ViewModel. Each emission replaces both the list and
     * the id set, so lookups like favoriteIds.contains(id) match the latest favorites.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            mediaRepository.getFavorites().collect { favs ->
                _favorites.value = favs
                _favoriteIds.value = favs.map { it.id }.toSet()
                
                // While the favorites tab is shown, the movie and series lists stay empty.
                if (_currentTab.value == "favorites") {
                    _movies.value = emptyList()
                    _series.value = emptyList()
                }
            }
        }
    }

    /**
     * The favorites list and ids are not changed here; they update when getFavorites emits the
     * changed favorites.
     */
    fun toggleFavorite(mediaItem: MediaItem) {
        viewModelScope.launch {
            mediaRepository.toggleFavorite(mediaItem)
        }
    }

    fun selectCategory(categoryId: String) {
        // Selecting the current category again keeps the loaded pages and does not refetch.
        if (_selectedCategory.value == categoryId) return
        
        _selectedCategory.value = categoryId
        _loadError.value = null
        currentPage = 1
        isLastPage = false
        loadData()
    }

    fun selectTab(tab: String) {
        if (_currentTab.value == tab) return
        
        _currentTab.value = tab
        _loadError.value = null
        _selectedCategory.value = "all" // Reset category on tab switch
        currentPage = 1
        isLastPage = false
        
        // The favorites tab has no fetch of its own. Cancelling running jobs stops a late movie or
        // series result from filling the cleared lists.
        if (tab == "favorites") {
            loadJob?.cancel()
            paginationJob?.cancel()
            _movies.value = emptyList()
            _series.value = emptyList()
            _isLoading.value = false
        } else {
            loadData()
        }
    }

    private fun loadData() {
        // Cancels the previous load and any page fetch, so results for an older category or tab
        // can neither overwrite nor be appended to the newer ones.
        loadJob?.cancel()
        paginationJob?.cancel()
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            _loadError.value = null
            
            // Category and tab are read once at the start, so later changes to them do not alter
            // what this job stores.
            val category = _selectedCategory.value
            val tab = _currentTab.value

            try {
                if (tab == "movies") {
                    mediaRepository.getTrendingMovies(category, currentPage).collect { items ->
                        _movies.value = items
                        // Each emission replaces the list from the first page. For example, 30
                        // items leave paging open, while 25 or 0 items mark the last page.
                        isLastPage = items.isEmpty() || items.size < 30
                    }
                } else if (tab == "series") {
                    mediaRepository.getTrendingSeries(category, currentPage).collect { items ->
                        _series.value = items
                        isLastPage = items.isEmpty() || items.size < 30
                    }
                }
                // This runs only after the flow completes. A tab other than movies or series
                // reaches it directly and just ends loading.
                _isLoading.value = false
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by a newer load is not shown as a load error.
                throw e
            } catch (e: Exception) {
                _loadError.value = "تعذر تحميل البيانات. حاول مرة أخرى."
                _isLoading.value = false
                if (tab == "movies") {
                    _movies.value = emptyList()
                } else if (tab == "series") {
                    _series.value = emptyList()
                }
            }
        }
    }

    /**
     * This returns at once while the first page, a search or another page fetch is in progress, or
     * when the last page is reached.
     */
    fun loadNextPage() {
        if (isLastPage || _isPaginating.value || _isLoading.value || 
            _isSearchActive.value || paginationJob?.isActive == true) return
        
        paginationJob = viewModelScope.launch {
            try {
                _isPaginating.value = true
                // The page moves up before the request. On failure the catch below moves it back,
                // so page 3 failing returns currentPage to 2 and the next call asks for page 3
                // again. maxOf keeps it at 1 or more.
                currentPage++
                val category = _selectedCategory.value
                val tab = _currentTab.value

                try {
                    if (tab == "movies") {
                        mediaRepository.getTrendingMovies(category, currentPage).collect { items ->
                            if (items.isNotEmpty()) {
                                // Copies the current list and appends the new items, so the
                                // StateFlow gets a new list instead of an in-place change.
                                _movies.value = _movies.value.toMutableList().apply {
                                    addAll(items)
                                }
                            }
                            if (items.isEmpty() || items.size < 30) {
                                isLastPage = true
                            }
                        }
                    } else if (tab == "series") {
                        mediaRepository.getTrendingSeries(category, currentPage).collect { items ->
                            if (items.isNotEmpty()) {
                                _series.value = _series.value.toMutableList().apply {
                                    addAll(items)
                                }
                            }
                            if (items.isEmpty() || items.size < 30) {
                                isLastPage = true
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Rewind page on error
                    currentPage = maxOf(1, currentPage - 1)
                }
            } finally {
                // Runs on success, failure and cancellation, so a page fetch cancelled by loadData
                // does not leave isPaginating stuck at true.
                _isPaginating.value = false
            }
        }
    }

    fun playMedia(mediaItem: MediaItem) {
        viewModelScope.launch {
            _isFetchingVideo.value = true
            // A null result means no direct link was found and the fixed error text is shown
            // instead of a play event.
            val directUrl = mediaRepository.getDirectVideoLink(mediaItem.originalUrl)
            if (directUrl != null) {
                _playVideoEvent.value = directUrl
            } else {
                _errorEvent.value = "تعذر جلب رابط الفيديو المباشر"
            }
            _isFetchingVideo.value = false
        }
    }

    fun onVideoPlayed() {
        _playVideoEvent.value = null
    }

    fun onErrorShown() {
        _errorEvent.value = null
    }

    /**
     * Closing search cancels a pending query, whose cancellation handler then clears isLoading,
     * and empties the query and results. Opening search changes only the flag.
     */
    fun toggleSearch() {
        val nextState = !_isSearchActive.value
        _isSearchActive.value = nextState
        if (!nextState) {
            searchJob?.cancel()
            _searchQuery.value = ""
            _searchLibrary.value = emptyList()
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        // Each keystroke cancels the previous job, so typing ab then abc within 500 ms searches
        // only for abc.
        searchJob?.cancel()
        
        // A blank query clears the results without a request.
        if (query.isBlank()) {
            _searchLibrary.value = emptyList()
            return
        }

        searchJob = viewModelScope.launch {
            delay(500) // 500ms debounce
            _isLoading.value = true
            _loadError.value = null
            try {
                mediaRepository.searchMedia(query).collect { results ->
                    _searchLibrary.value = results
                }
                _isLoading.value = false
            } catch (e: CancellationException) {
                // A newer query or a closed search cancels this one; it clears the flag it set.
                _isLoading.value = false
                throw e
            } catch (e: Exception) {
                _loadError.value = "تعذر البحث. حاول مرة أخرى."
                _isLoading.value = false
            }
        }
    }

    /**
     * During an active, non-blank search the retry reruns the query, after the same 500 ms delay.
     * Otherwise it reloads the first page of the current tab and category.
     */
    fun retryCurrentTab() {
        currentPage = 1
        isLastPage = false
        if (_isSearchActive.value && _searchQuery.value.isNotBlank()) {
            updateSearchQuery(_searchQuery.value)
        } else {
            loadData()
        }
    }
}
