/*
 * Downloads a JSON version descriptor over HTTP and parses it with Gson into UpdateInfo, returning
 * null when the request throws, the status is not 2xx, the body is missing or parsing fails.
 */
package xp.egybest.xp.data.repository

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import xp.egybest.xp.domain.models.UpdateInfo
import xp.egybest.xp.domain.repository.UpdateRepository
import javax.inject.Inject

class UpdateRepositoryImpl @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson
) : UpdateRepository {

    // رابط ملف version.json
    private val updateUrl = "https://streamhost.example/version.json"

    override suspend fun checkUpdate(): UpdateInfo? {
        // execute() blocks its thread, so the whole call runs on the IO dispatcher, leaving
        // callers free to invoke this from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(updateUrl).build()
                // use closes the response on every path, so a non-2xx status releases the
                // connection too.
                okHttpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val json = response.body?.string()
                        // return@withContext hands back the parsed value; a non-2xx response skips
                        // this line and falls through to the null below.
                        return@withContext json?.let { gson.fromJson(it, UpdateInfo::class.java) }
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and swallowed, so network and JSON errors both end as a
                // null result.
                e.printStackTrace()
            }
            null
        }
    }
}
