package xp.egybest.xp.data.cache

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import xp.egybest.xp.domain.models.CacheMediaItem

/**
 * Manages local caching of movie/series JSON files.
 *
 * Features:
 * - Downloads JSON once, caches locally
 * - Checks Last-Modified header to avoid unnecessary re-downloads
 * - Separate cache files for movies and series
 * - Pre-loads movies + series concurrently
 */
@Singleton
class LocalCacheManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
    private val prefs: SharedPreferences
) {
    companion object {
        private const val MOVIES_URL = "https://media-host.example/cash/movie_list_300.json"
        private const val SERIES_URL = "https://media-host.example/cash/series/series_list_all.json"
        private const val MOVIES_FILE = "movie_list_300.json"
        private const val SERIES_FILE = "series/series_list_all.json"
    }

    private fun getCacheDir(): File {
        val dir = File(context.filesDir, "content_cache")
        // Called for every path build, so the directory exists before any file is read or written.
        dir.mkdirs()
        return dir
    }

    // In-memory copies
    private var moviesItems: List<CacheMediaItem>? = null
    private var seriesItems: List<CacheMediaItem>? = null

    // ─── Public API: Ensure content is loaded ───

    /** Ensure movies are loaded. Downloads once if needed. */
    suspend fun ensureMoviesLoaded(): List<CacheMediaItem> {
        // Only null triggers a load; an empty list is kept and returned as is.
        if (moviesItems != null) return moviesItems!!
        moviesItems = loadOrDownload(MOVIES_URL, MOVIES_FILE)
        return moviesItems!!
    }

    /** Ensure series are loaded. Downloads once if needed. */
    suspend fun ensureSeriesLoaded(): List<CacheMediaItem> {
        if (seriesItems != null) return seriesItems!!
        // The series file name contains a slash; flattening it keeps the file directly in
        // content_cache, e.g. "series_series_list_all.json". refreshSeries must flatten the same
        // way so both share one file and pref key.
        val cacheFileName = SERIES_FILE.replace("/", "_")
        seriesItems = loadOrDownload(SERIES_URL, cacheFileName)
        return seriesItems!!
    }

    /** Pre-fetch both movies and series in parallel. */
    suspend fun preloadAll() {
        // coroutineScope returns only after both loads finish; if one throws, the other is
        // cancelled and the exception is rethrown.
        coroutineScope {
            val moviesDeferred = async { ensureMoviesLoaded() }
            val seriesDeferred = async { ensureSeriesLoaded() }
            moviesDeferred.await()
            seriesDeferred.await()
        }
    }

    // ─── Force re-download ───

    suspend fun refreshMovies(): List<CacheMediaItem> {
        // Skips the Last-Modified check and always downloads, replacing both the files and the
        // in-memory list.
        moviesItems = downloadAndParse(MOVIES_URL, MOVIES_FILE)
        return moviesItems!!
    }

    suspend fun refreshSeries(): List<CacheMediaItem> {
        val cacheFileName = SERIES_FILE.replace("/", "_")
        seriesItems = downloadAndParse(SERIES_URL, cacheFileName)
        return seriesItems!!
    }

    // ─── Internal: cache + download logic ───

    private suspend fun loadOrDownload(url: String, fileName: String): List<CacheMediaItem> =
        withContext(Dispatchers.IO) {
            val cacheFile = File(getCacheDir(), fileName)
            val binCacheFile = File(getCacheDir(), "$fileName.bin")
            // Must match the key written in downloadAndParse, or the conditional check never finds
            // a stored date.
            val prefKey = "lm_$fileName"

            // If either cache file exists, check if server changed
            if (cacheFile.exists() || binCacheFile.exists()) {
                val cachedLastModified = prefs.getString(prefKey, null)
                // If the server never sent Last-Modified, no key is stored and every load
                // downloads again, even with files on disk.
                if (cachedLastModified != null) {
                    val unchanged = checkServerUnchanged(url, cachedLastModified)
                    if (unchanged) {
                        return@withContext loadFromBinaryOrJson(binCacheFile, cacheFile)
                    }
                }
            }

            // No cache or changed on server → download
            downloadAndParse(url, fileName)
        }

    /** Load from binary .bin if available, otherwise parse from JSON. */
    private fun loadFromBinaryOrJson(binFile: File, jsonFile: File): List<CacheMediaItem> {
        // Fast path: try binary cache first
        if (binFile.exists()) {
            try {
                // Any read or deserialization error deletes the .bin, so the next load goes
                // straight to JSON.
                ObjectInputStream(BufferedInputStream(FileInputStream(binFile), 8192)).use { ois ->
                    @Suppress("UNCHECKED_CAST")
                    return ois.readObject() as List<CacheMediaItem>
                }
            } catch (_: Exception) {
                // Binary corrupted → delete and fall through to JSON
                binFile.delete()
            }
        }
        // Slow path: parse from JSON
        return parseFromFile(jsonFile)
    }

    /** Conditional HEAD request using the cached Last-Modified value. */
    private suspend fun checkServerUnchanged(url: String, cachedLastModified: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .header("If-Modified-Since", cachedLastModified)
                    .head()
                    .build()

                // Only a 304 reuses the cache; a 200 or any other status leads to a full download.
                okHttpClient.newCall(request).execute().use { response ->
                    response.code == 304 // Not Modified
                }
            } catch (_: Exception) {
                // Any network failure counts as unchanged, so with no connection the cached files
                // are reused instead of failing the load.
                true // On error, assume unchanged — use cached data
            }
        }

    /** Download entire JSON, save to disk, parse into list. */
    private suspend fun downloadAndParse(url: String, fileName: String): List<CacheMediaItem> =
        withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // Throwing here skips the caller's assignment, so the in-memory list keeps its
                    // previous value.
                    throw Exception("Failed to download $url: ${response.code}")
                }

                // Save Last-Modified header
                val lastModified = response.header("Last-Modified")
                if (lastModified != null) {
                    prefs.edit().putString("lm_$fileName", lastModified).apply()
                }

                // Read bytes once for both JSON save and binary save
                val bytes = response.body?.bytes()
                    ?: throw Exception("Empty response body for $url")

                // Save to disk
                val cacheFile = File(getCacheDir(), fileName)
                // The JSON is written before parsing so the slow path in loadFromBinaryOrJson has
                // a file even if the .bin write below fails.
                cacheFile.writeBytes(bytes)

                // Parse from the bytes we just read
                val type = object : TypeToken<List<CacheMediaItem>>() {}.type
                val parsed: List<CacheMediaItem> = gson.fromJson(
                    InputStreamReader(ByteArrayInputStream(bytes)), type
                )

                // Save binary cache for faster future loads
                val binCacheFile = File(getCacheDir(), "$fileName.bin")
                try {
                    ObjectOutputStream(BufferedOutputStream(FileOutputStream(binCacheFile), 8192)).use { oos ->
                        oos.writeObject(parsed)
                    }
                } catch (_: Exception) {
                    // Binary cache write failed — not critical, will re-parse JSON next time
                    binCacheFile.delete()
                }

                parsed
            }
        }

    /** Parse a JSON file from disk using streaming. */
    private fun parseFromFile(file: File): List<CacheMediaItem> {
        FileInputStream(file).use { fis ->
            val type = object : TypeToken<List<CacheMediaItem>>() {}.type
            return gson.fromJson(InputStreamReader(fis), type)
        }
    }
}
