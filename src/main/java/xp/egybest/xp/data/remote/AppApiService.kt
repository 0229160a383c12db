/*
 * Declares suspend Retrofit GET calls, each taking its full URL at call time through @Url, and
 * returns the parsed response body as cache, mapping or video-link data.
 */
package xp.egybest.xp.data.remote

import retrofit2.http.GET
import retrofit2.http.Url
import xp.egybest.xp.domain.models.CacheResponse
import xp.egybest.xp.domain.models.VideoLinkResponse

interface AppApiService {
    @GET
    suspend fun getMoviesCache(@Url url: String): CacheResponse
    @GET
    suspend fun getSeriesCache(@Url url: String): CacheResponse
    /**
     * Values come back typed as Any, so callers must check or cast each entry themselves.
     */
    @GET
    suspend fun getSeriesMapping(@Url url: String): Map<String, Any>
    @GET
    suspend fun getSlugMapping(@Url url: String): Map<String, String>
    @GET
    suspend fun getDirectVideoLink(@Url url: String): VideoLinkResponse
}
