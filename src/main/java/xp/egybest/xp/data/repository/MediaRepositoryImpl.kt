/*
 * Serves catalog, search, episode and favorite data to the domain layer, drawing on the full movie
 * and series lists that LocalCacheManager loads, on the DAO for favorites and on AkwamProxy for
 * playable links. Trending flows filter a cached list, cut 30-item pages and map CacheMediaItem to
 * MediaItem. Series views first collapse episodes into groups by the id part before the last '_'
 * in groupEpisodesBySeries. Trending pages are memoized in two maps that live as long as this
 * instance. Favorites are stored with their type as the string "SERIES" or "MOVIE".
 */
package xp.egybest.xp.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.data.local.FavoriteMediaEntity
import xp.egybest.xp.data.local.MediaDao
import xp.egybest.xp.data.remote.AkwamProxy
import xp.egybest.xp.data.remote.AppApiService
import xp.egybest.xp.domain.models.CacheMediaItem
import xp.egybest.xp.domain.models.MediaItem
import xp.egybest.xp.domain.models.MediaType
import xp.egybest.xp.domain.repository.MediaRepository

class MediaRepositoryImpl @Inject constructor(
    private val apiService: AppApiService,
    private val localCache: LocalCacheManager,
    private val mediaDao: MediaDao,
    private val akwamProxy: AkwamProxy
) : MediaRepository {

    // In-memory page cache keyed by "<categoryId>_<page>"
    private val cachedMovies = mutableMapOf<String, List<MediaItem>>()
    /**
     * Entries are never evicted, so a stored page is returned on every later call for the same key
     * even if the loaded catalog changes.
     */
    private val cachedSeries = mutableMapOf<String, List<MediaItem>>()

    /**
     * A hit in cachedMovies emits the stored page and ends the flow without touching localCache; a
     * miss builds the page and stores it before emitting.
     */
    override fun getTrendingMovies(categoryId: String, page: Int): Flow<List<MediaItem>> = flow {
        val key = "${categoryId}_$page"
        if (cachedMovies.containsKey(key)) {
            emit(cachedMovies[key]!!)
            return@flow
        }

        try {
            val allMovies = localCache.ensureMoviesLoaded()

            val filtered = if (categoryId == "all") {
                allMovies.toList()
            } else {
                // A non-numeric category falls back to language id 0; "all" skips filtering
                // entirely.
                val lang = categoryId.toIntOrNull() ?: 0
                allMovies.filter { movie: CacheMediaItem -> movie.languageId == lang }
            }

            val pageSize = 30
            // Pages start at 1: page 3 gives offset 60, so items 61 to 90 of the filtered list. A
            // page past the end yields an empty list, which is cached too. A page below 1 gives
            // drop a negative count, which throws into the catch below.
            val offset = (page - 1) * pageSize
            val paged = filtered.drop(offset).take(pageSize)

            val items = paged.map { movie: CacheMediaItem -> movie.toMediaItem(MediaType.MOVIE) }
            cachedMovies[key] = items
            emit(items)
        } catch (e: Exception) {
            val cached = cachedMovies[key]
            // The exception reaches the collector unless a page for this key is present in the
            // map.
            if (cached != null) emit(cached) else throw e
        }
    }

    override fun getTrendingSeries(categoryId: String, page: Int): Flow<List<MediaItem>> = flow {
        val key = "${categoryId}_$page"
        if (cachedSeries.containsKey(key)) {
            emit(cachedSeries[key]!!)
            return@flow
        }

        try {
            val allSeries = localCache.ensureSeriesLoaded()

            val filtered = if (categoryId == "all") {
                allSeries.toList()
            } else {
                // A non-numeric category falls back to section 1, matched against each episode's
                // sectionNum.
                val sec = categoryId.toIntOrNull() ?: 1
                allSeries.filter { ep: CacheMediaItem -> ep.sectionNum == sec }
            }

            // Grouping happens before paging, so the page size counts series, not episodes: 65
            // groups give pages of 30, 30 and 5.
            val seriesGroups = groupEpisodesBySeries(filtered)
            android.util.Log.d("MediaRepo", "getTrendingSeries: category=$categoryId, filtered=${filtered.size}, grouped=${seriesGroups.size}")
            seriesGroups.take(3).forEachIndexed { idx, g ->
                android.util.Log.d("MediaRepo", "  SeriesGroup[$idx]: id=${g.id}, name=${g.name}, episodes=${g.episodeCount}")
            }

            val pageSize = 30
            val offset = (page - 1) * pageSize
            val paged = seriesGroups.drop(offset).take(pageSize)

            val items = paged.map { g -> g.toSeriesMediaItem() }
            cachedSeries[key] = items
            emit(items)
        } catch (e: Exception) {
            val cached = cachedSeries[key]
            if (cached != null) emit(cached) else throw e
        }
    }

    /**
     * Matching is a case-insensitive substring test on the trimmed query against each name. A
     * blank query emits an empty list without loading anything. Results are neither paged nor
     * cached, movies come before series, and loader exceptions propagate to the collector.
     */
    override fun searchMedia(query: String): Flow<List<MediaItem>> = flow {
        val q = query.trim().lowercase()
        if (q.isEmpty()) {
            emit(emptyList())
            return@flow
        }

        val allMovies = localCache.ensureMoviesLoaded()
        val allSeries = localCache.ensureSeriesLoaded()

        val movieResults = allMovies
            .filter { m: CacheMediaItem -> (m.name ?: "").lowercase().contains(q) }
            .map { m: CacheMediaItem -> m.toMediaItem(MediaType.MOVIE) }

        val filteredEpisodes = allSeries
            .filter { ep: CacheMediaItem -> (ep.name ?: "").lowercase().contains(q) }
        // Only matching episodes are grouped, so each group's episodeCount counts matches, and its
        // title comes from the first matching episode.
        val seriesGroups = groupEpisodesBySeries(filteredEpisodes)
        val seriesResults = seriesGroups.map { g -> g.toSeriesMediaItem() }

        emit(movieResults + seriesResults)
    }

    override fun getSeriesEpisodes(seriesId: String): Flow<List<MediaItem>> = flow {
        // Any failure is logged and turned into an empty list, so collectors cannot tell an error
        // from a series with no episodes.
        try {
            val allSeries = localCache.ensureSeriesLoaded()

            android.util.Log.d("MediaRepo", "getSeriesEpisodes: seriesId=$seriesId, totalEpisodes=${allSeries.size}")
            allSeries.take(3).forEachIndexed { idx, ep ->
                android.util.Log.d("MediaRepo", "  Episode[$idx]: id=${ep.id ?: ""}")
            }

            // Episodes of a series have ids "<seriesId>_<n>"; sort by the numeric suffix
            val filtered = allSeries
                .filter { ep: CacheMediaItem ->
                    val epId = ep.id ?: ""
                    // Ids are matched by the part before the last '_', as grouping does, and an id
                    // equal to seriesId is skipped, so only suffixed entries count. Ids with no
                    // numeric suffix after the last '_' sort as 0 and come first. sortedBy is
                    // stable, so ties keep cache order.
                    epId.substringBeforeLast('_') == seriesId && epId != seriesId
                }
                .sortedBy { ep -> ep.id?.let { it.substringAfterLast('_', "").toIntOrNull() ?: 0 } ?: 0 }

            android.util.Log.d("MediaRepo", "getSeriesEpisodes: matched=${filtered.size} episodes")

            val items = filtered.map { ep ->
                var cleanName = ep.name ?: ""
                // When the episode-number pattern is found, only that phrase is kept. Otherwise
                // the text after the last '-' is used: "Show - Ep 4" becomes "Ep 4", and a name
                // without '-' stays whole.
                val regex = "(الحلقة\\s*\\d+)".toRegex()
                val match = regex.find(cleanName)
                if (match != null) {
                    cleanName = match.groupValues[1]
                } else {
                    cleanName = cleanName.split("-").let { parts ->
                        if (parts.size > 1) parts.last().trim() else cleanName
                    }
                }

                MediaItem(
                    id = ep.id ?: "",
                    title = cleanName,
                    posterUrl = (ep.streamIcon ?: "").replace("\\/", "/"),
                    type = MediaType.SERIES,
                    originalUrl = (ep.url ?: "").replace("\\/", "/"),
                    slug = ep.slug ?: ""
                )
            }
            emit(items)
        } catch (e: Exception) {
            android.util.Log.e("MediaRepo", "getSeriesEpisodes error", e)
            emit(emptyList())
        }
    }

    // Groups episodes by the id prefix before the last '_' and derives a series title
    private fun groupEpisodesBySeries(episodes: List<CacheMediaItem>): List<SeriesGroup> {
        // mutableMapOf keeps insertion order, so groups come out in the order their first episode
        // appears in the input.
        val groups = mutableMapOf<String, SeriesGroup>()

        for (ep in episodes) {
            // Episodes with a null, empty or underscore-free id are left out of every grouped
            // result.
            val epId = ep.id ?: continue
            if (epId.isEmpty()) continue
            val underscore = epId.lastIndexOf('_')
            if (underscore < 0) continue
            // For "ab_c_7" the series id is "ab_c", matching how getSeriesEpisodes selects
            // episodes.
            val seriesId = epId.substring(0, underscore)
            // Name, icon and section come from the first episode seen for each series; later
            // episodes only raise the count.
            if (!groups.containsKey(seriesId)) {
                var name = ep.name ?: ""
                if (name.startsWith("مسلسل ")) name = name.replaceFirst("مسلسل ", "")
                // If the name holds the season word followed by digits, the title is everything up
                // to that number. Otherwise it is the text before the first '-' with a fixed word
                // removed. An empty result falls back to a fixed default title.
                val seasonRegex = "(.*?الموسم\\s*\\d+).*".toRegex()
                val matchResult = seasonRegex.find(name)
                val finalName = if (matchResult != null) matchResult.groupValues[1].trim()
                                else name.split("-")[0].replace("مدبلج", "").trim()
                groups[seriesId] = SeriesGroup(
                    id = seriesId,
                    name = finalName.ifEmpty { "مسلسل" },
                    streamIcon = ep.streamIcon ?: "",
                    sectionNum = ep.sectionNum ?: 1,
                    episodeCount = 0
                )
            }
            // The assertion cannot fail, since the key was inserted just above when missing.
            groups[seriesId]!!.episodeCount++
        }

        return groups.values.toList()
    }

    /**
     * Returns null both when the proxy yields null and when it throws, logging each outcome.
     */
    override suspend fun getDirectVideoLink(akwamUrl: String): String? {
        android.util.Log.d("MediaRepo", "getDirectVideoLink: $akwamUrl")
        return try {
            val result = akwamProxy.resolveLink(akwamUrl)
            if (result != null) {
                android.util.Log.d("MediaRepo", "getDirectVideoLink SUCCESS: $result")
            } else {
                android.util.Log.e("MediaRepo", "getDirectVideoLink FAILED: null result")
            }
            result
        } catch (e: Exception) {
            android.util.Log.e("MediaRepo", "getDirectVideoLink ERROR: ${e.message}", e)
            null
        }
    }

    override fun getFavorites(): Flow<List<MediaItem>> {
        // Each DAO emission is remapped; any stored type other than "SERIES" becomes MOVIE, and
        // originalUrl and slug are not set here.
        return mediaDao.getAllFavorites().map { entities ->
            entities.map { entity ->
                MediaItem(
                    id = entity.id,
                    title = entity.title,
                    posterUrl = entity.posterUrl,
                    bannerUrl = entity.bannerUrl,
                    overview = entity.overview,
                    type = if (entity.type == "SERIES") MediaType.SERIES else MediaType.MOVIE,
                    releaseYear = entity.releaseYear,
                    rating = entity.rating,
                    duration = entity.duration
                )
            }
        }
    }

    override fun isFavorite(id: String): Flow<Boolean> {
        return mediaDao.isFavorite(id)
    }

    /**
     * Presence of a row with this id decides between removal and insertion, using two separate DAO
     * calls.
     */
    override suspend fun toggleFavorite(mediaItem: MediaItem) {
        val existing = mediaDao.getFavoriteById(mediaItem.id)
        if (existing != null) {
            mediaDao.removeFavorite(mediaItem.id)
        } else {
            mediaDao.addFavorite(
                FavoriteMediaEntity(
                    id = mediaItem.id,
                    title = mediaItem.title,
                    posterUrl = mediaItem.posterUrl,
                    bannerUrl = mediaItem.bannerUrl,
                    overview = mediaItem.overview,
                    type = if (mediaItem.type == MediaType.SERIES) "SERIES" else "MOVIE",
                    releaseYear = mediaItem.releaseYear,
                    rating = mediaItem.rating,
                    duration = mediaItem.duration
                )
            )
        }
    }

    /**
     * Null fields become empty strings, bannerUrl stays null and overview empty.
     */
    private fun CacheMediaItem.toMediaItem(type: MediaType): MediaItem {
        return MediaItem(
            id = id ?: "",
            title = name ?: "",
            posterUrl = (streamIcon ?: "").replace("\\/", "/"),
            bannerUrl = null,
            overview = "",
            type = type,
            originalUrl = (url ?: "").replace("\\/", "/"),
            slug = this.slug ?: ""
        )
    }

    /**
     * Group items carry no URL or slug; their episodes are found later by passing this id to
     * getSeriesEpisodes.
     */
    private fun SeriesGroup.toSeriesMediaItem(): MediaItem {
        return MediaItem(
            id = id,
            title = name,
            posterUrl = streamIcon.replace("\\/", "/"),
            type = MediaType.SERIES,
            originalUrl = "",
            slug = ""
        )
    }

    override suspend fun getEpisodeUrl(seriesId: String, seasonNum: Int, episodeNum: Int): String? {
        return null
    }

    override suspend fun getStreamUrlFromSlug(slug: String): String? {
        return null
    }

    /**
     * episodeCount is mutable so grouping can increment it in place; as a data class field it also
     * takes part in equality.
     */
    private data class SeriesGroup(
        val id: String,
        val name: String,
        val streamIcon: String,
        val sectionNum: Int,
        var episodeCount: Int
    )
}
