/*
 * Backs a series details screen. loadEpisodes starts collecting the episode list and the favorite
 * status from the repository into state flows. setSeriesInfo must run before toggleFavorite for
 * the toggle to act. playEpisode resolves an episode's direct video link into a one-shot event,
 * which the UI clears with onVideoPlayed or onErrorShown.
 */
package xp.egybest.xp.presentation.series

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import xp.egybest.xp.domain.models.MediaItem
import xp.egybest.xp.domain.models.MediaType
import xp.egybest.xp.domain.repository.MediaRepository

@HiltViewModel
class SeriesDetailsViewModel @Inject constructor(
    private val mediaRepository: MediaRepository
) : ViewModel() {

    private val _episodes = MutableStateFlow<List<MediaItem>>(emptyList())
    val episodes: StateFlow<List<MediaItem>> = _episodes.asStateFlow()

    /**
     * Starts true so the screen shows loading before loadEpisodes' first emission, and is set
     * false on each episode list emission.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isFetchingVideo = MutableStateFlow(false)
    val isFetchingVideo: StateFlow<Boolean> = _isFetchingVideo.asStateFlow()

    /**
     * Holds a link until onVideoPlayed resets it to null. A StateFlow ignores an assignment equal
     * to its current value, so clearing it lets the same link play again.
     */
    private val _playVideoEvent = MutableStateFlow<String?>(null)
    val playVideoEvent: StateFlow<String?> = _playVideoEvent.asStateFlow()

    private val _errorEvent = MutableStateFlow<String?>(null)
    val errorEvent: StateFlow<String?> = _errorEvent.asStateFlow()

    private val _isFavorite = MutableStateFlow(false)
    val isFavorite: StateFlow<Boolean> = _isFavorite.asStateFlow()

    /**
     * Set only by setSeriesInfo, and while it is null toggleFavorite does nothing.
     */
    private var currentSeriesItem: MediaItem? = null

    fun loadEpisodes(seriesId: String) {
        viewModelScope.launch {
            _isLoading.value = true
            mediaRepository.getSeriesEpisodes(seriesId).collect { episodeList ->
                _episodes.value = episodeList
                _isLoading.value = false
            }
        }
        
        // Runs in a separate coroutine because the collect above suspends. The favorite state
        // follows this repository flow, so toggleFavorite needs no local update.
        viewModelScope.launch {
            mediaRepository.isFavorite(seriesId).collect { isFav ->
                _isFavorite.value = isFav
            }
        }
    }
    
    fun setSeriesInfo(id: String, title: String, posterUrl: String) {
        currentSeriesItem = MediaItem(
            id = id,
            title = title,
            posterUrl = posterUrl,
            type = MediaType.SERIES
        )
    }

    fun toggleFavorite() {
        currentSeriesItem?.let { item ->
            viewModelScope.launch {
                mediaRepository.toggleFavorite(item)
            }
        }
    }

    fun playEpisode(episode: MediaItem) {
        viewModelScope.launch {
            _isFetchingVideo.value = true
            val directLink = mediaRepository.getDirectVideoLink(episode.originalUrl)
            // A null link takes the error branch, so no play event is emitted.
            if (directLink != null) {
                _playVideoEvent.value = directLink
            } else {
                _errorEvent.value = "تعذر جلب رابط الفيديو المباشر"
            }
            // Reset after either branch, so the fetching indicator clears once the lookup returns.
            _isFetchingVideo.value = false
        }
    }

    fun onVideoPlayed() {
        _playVideoEvent.value = null
    }

    /**
     * Clearing to null lets the same message show again on a later failure.
     */
    fun onErrorShown() {
        _errorEvent.value = null
    }
}
