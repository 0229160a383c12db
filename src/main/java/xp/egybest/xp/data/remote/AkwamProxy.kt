package xp.egybest.xp.data.remote

import android.util.Log
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * AkwamProxy - بتجيب HTML خام من Akwam وتستخرج منه الرابط المباشر.
 * 
 * الـ flow في resolveLink:
 * 1. fetch(url) → HTML صفحة الفيلم
 * 2. extractWatchUrl → رابط صفحة المشاهدة
 * 3. fetch(watchUrl) → HTML صفحة المشاهدة
 * 4. extractVideoLink → الرابط المباشر
 */
@Singleton
class AkwamProxy @Inject constructor(
    private val okHttpClient: OkHttpClient
) {
    companion object {
        private const val TAG = "AkwamProxy"
        private const val BASE_URL = "https://akwam.it"
        private const val USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
    }

    /**
     * يجلب HTML خام من Akwam.
     * ⭐ يصلح الروابط العربية تلقائياً.
     */
    suspend fun fetch(url: String): String? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO because execute() blocks. An exception, a non-2xx status or a
        // missing body all come back as null.
        try {
            val fixedUrl = fixArabicUrl(url)
            Log.d(TAG, "Fetch: $fixedUrl")

            val request = Request.Builder()
                .url(fixedUrl)
                .header("User-Agent", USER_AGENT)
                .get()
                .build()

            // use closes the response and its body on both branches, so the connection is released
            // whether or not the call succeeded.
            okHttpClient.newCall(request).execute().use { resp ->
                if (resp.isSuccessful) {
                    // string() reads the whole body into memory and can only be called once per
                    // response.
                    val html = resp.body?.string()
                    Log.d(TAG, "Fetch OK: ${html?.length ?: 0} bytes")
                    html
                } else {
                    Log.e(TAG, "Fetch FAIL: HTTP ${resp.code}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Fetch ERROR: ${e.message}", e)
            null
        }
    }

    /**
     * يصلح الروابط العربية - يحول الأحرف العربية لـ percent-encoding.
     * https://akwam.it/اسم_عربي/path → https://akwam.it/%D8%A7%D8%B3%D9%85.../path
     */
    private fun fixArabicUrl(url: String): String {
        try {
            // A URL without "://", or with no '/' after the host, is returned unchanged.
            val schemeEnd = url.indexOf("://")
            if (schemeEnd < 0) return url
            
            val afterScheme = url.substring(schemeEnd + 3)
            val pathStart = afterScheme.indexOf('/')
            if (pathStart < 0) return url
            
            val scheme = url.substring(0, schemeEnd + 3)
            val host = afterScheme.substring(0, pathStart)
            val path = afterScheme.substring(pathStart)
            
            // Split path and query
            val queryStart = path.indexOf('?')
            val pathPart = if (queryStart >= 0) path.substring(0, queryStart) else path
            // Splitting on '/' keeps empty segments, so leading and doubled slashes survive.
            // URLEncoder uses form encoding, and a literal '+' becomes %2B first, so the later
            // replace only turns spaces into %20. A '%' already in the path is put back as it was,
            // so existing escapes are not encoded twice.
            val queryPart = if (queryStart >= 0) path.substring(queryStart) else ""
            
            // Encode each path segment
            val encodedPath = pathPart.split("/").joinToString("/") { segment ->
                if (segment.isEmpty()) ""
                else URLEncoder.encode(segment, "UTF-8").replace("+", "%20").replace("%25", "%")
            }
            
            return "$scheme$host$encodedPath$queryPart"
        } catch (e: Exception) {
            Log.e(TAG, "fixArabicUrl error: ${e.message}")
            return url
        }
    }

    /**
     * يحل رابط الفيلم ويرجع الرابط المباشر.
     * كل الparsing بيحصل هنا مباشرة.
     */
    suspend fun resolveLink(movieUrl: String): String? = withContext(Dispatchers.IO) {
        Log.d(TAG, "=== resolveLink START ===")
        Log.d(TAG, "Input URL: $movieUrl")

        // fetch already turns network failures into null. This catch covers the extraction steps.
        try {
            // Step 1: Fetch movie page
            Log.d(TAG, "Step 1: Fetching movie page...")
            val html = fetch(movieUrl)
            if (html == null) {
                Log.e(TAG, "Step 1 FAILED: No HTML")
                return@withContext null
            }
            Log.d(TAG, "Step 1 OK: ${html.length} bytes")

            // Step 2: Extract watch button
            Log.d(TAG, "Step 2: Extracting watch URL...")
            // A relative href comes back resolved against the movie page's URL.
            val watchUrl = extractWatchUrl(html, movieUrl)
            if (watchUrl == null) {
                Log.e(TAG, "Step 2 FAILED: No watch URL found")
                return@withContext null
            }
            Log.d(TAG, "Step 2 OK: $watchUrl")

            // Step 3: Fetch watch page
            Log.d(TAG, "Step 3: Fetching watch page...")
            val watchHtml = fetch(watchUrl)
            if (watchHtml == null) {
                Log.e(TAG, "Step 3 FAILED: No watch HTML")
                return@withContext null
            }
            Log.d(TAG, "Step 3 OK: ${watchHtml.length} bytes")

            // Step 4: Extract direct video link
            Log.d(TAG, "Step 4: Extracting video link...")
            val videoLink = extractVideoLink(watchHtml, watchUrl)
            if (videoLink != null) {
                Log.d(TAG, "=== resolveLink SUCCESS: $videoLink ===")
            } else {
                Log.e(TAG, "=== resolveLink FAILED: No video link found ===")
            }
            videoLink
        } catch (e: Exception) {
            Log.e(TAG, "=== resolveLink ERROR: ${e.message} ===", e)
            null
        }
    }

    /**
     * يستخرج رابط صفحة المشاهدة من HTML صفحة الفيلم.
     */
    fun extractWatchUrl(html: String, movieUrl: String): String? {
        // The strict /watch/<digits>/<slug> form is tried first. The looser pattern2 matches any
        // href containing either word, so it only runs as a fallback. In both, the first match in
        // the page wins.
        val pattern1 = Regex("""href="([^"]+/watch/\d+/[^"]+)"""", RegexOption.IGNORE_CASE)
        pattern1.find(html)?.let {
            Log.d(TAG, "Watch URL found via pattern1: ${it.groupValues[1]}")
            return resolveUrl(movieUrl, it.groupValues[1])
        }

        val pattern2 = Regex("""href="([^"]*(?:watch|مشاهدة)[^"]*)"""", RegexOption.IGNORE_CASE)
        pattern2.find(html)?.let {
            Log.d(TAG, "Watch URL found via pattern2: ${it.groupValues[1]}")
            return resolveUrl(movieUrl, it.groupValues[1])
        }
        return null
    }

    /**
     * يحول الرابط النسبي إلى مطلق.
     */
    private fun resolveUrl(baseUrl: String, link: String): String {
        return when {
            link.startsWith("http") -> link
            link.startsWith("/") -> {
                val base = URL(baseUrl)
                "${base.protocol}://${base.host}$link"
            }
            else -> "${baseUrl.substringBeforeLast("/")}/$link"
        }
    }

    /**
     * يستخرج الرابط المباشر للفيديو من HTML صفحة المشاهدة.
     */
    fun extractVideoLink(html: String, watchUrl: String): String? {
        // Pattern 1: Direct MP4 link
        val mp4Pattern = Regex("""(https?://[^"'\s]+\.mp4[^"'\s]*)""", RegexOption.IGNORE_CASE)
        // Patterns run in priority order and each returns its first match in the page, so any .mp4
        // URL beats other containers. Matching stops at quotes and whitespace, so a query string
        // after the extension is kept.
        mp4Pattern.find(html)?.let {
            Log.d(TAG, "Video link found: MP4 pattern")
            return it.groupValues[1]
        }

        // Pattern 2: Other formats
        val videoPattern = Regex("""(https?://[^"'\s]+\.(?:m3u8|mkv|mov|avi|flv|webm)[^"'\s]*)""", RegexOption.IGNORE_CASE)
        videoPattern.find(html)?.let {
            Log.d(TAG, "Video link found: other format pattern")
            return it.groupValues[1]
        }

        // Pattern 3: Source tag
        val sourcePattern = Regex("""<source[^>]+src="([^"]+)"""", RegexOption.IGNORE_CASE)
        // Unlike the other patterns, this src may be relative, so it is resolved against the watch
        // page's URL.
        sourcePattern.find(html)?.let {
            Log.d(TAG, "Video link found: source tag")
            return resolveUrl(watchUrl, it.groupValues[1])
        }

        // Pattern 4: JavaScript file/src variable
        val jsPattern = Regex("""(?:file|src|url|source)\s*[:=]\s*["'](https?://[^"']+)["']""", RegexOption.IGNORE_CASE)
        // Only a quoted absolute URL after file, src, url or source with ':' or '=' matches.
        jsPattern.find(html)?.let {
            Log.d(TAG, "Video link found: JS pattern")
            return it.groupValues[1]
        }

        return null
    }
}
