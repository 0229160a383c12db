/*
 * Declares the media data operations. List queries and favorite state are Flows that callers
 * observe, while URL lookups and the favorite toggle are suspend calls that return once.
 */
package xp.egybest.xp.domain.repository

import kotlinx.coroutines.flow.Flow

import xp.egybest.xp.domain.models.MediaItem

interface MediaRepository {
    /**
     * Both trending queries share the same category and page defaults, so callers may leave them
     * out.
     */
    fun getTrendingMovies(categoryId: String = "all", page: Int = 1): Flow<List<MediaItem>>
    fun getTrendingSeries(categoryId: String = "all", page: Int = 1): Flow<List<MediaItem>>
    fun searchMedia(query: String): Flow<List<MediaItem>>
    
    // For series details
    fun getSeriesEpisodes(seriesId: String): Flow<List<MediaItem>>
    suspend fun getEpisodeUrl(seriesId: String, seasonNum: Int, episodeNum: Int): String?

    suspend fun getDirectVideoLink(akwamUrl: String): String?

    suspend fun getStreamUrlFromSlug(slug: String): String?
    
    suspend fun toggleFavorite(mediaItem: MediaItem)
    fun isFavorite(id: String): Flow<Boolean>
    fun getFavorites(): Flow<List<MediaItem>>
}
