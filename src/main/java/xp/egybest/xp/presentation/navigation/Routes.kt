/*
 * Holds route patterns and the builders that fill them, URL-encoding the free-text arguments so
 * they fit a single path segment or query value.
 */
package xp.egybest.xp.presentation.navigation

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object Routes {
    const val DASHBOARD = "dashboard"
    const val SETTINGS = "settings"
    const val PRIVACY_POLICY = "privacy_policy"
    const val PLAYER = "player/{videoUrl}"
    const val SERIES_DETAILS = "series_details/{seriesId}?title={title}&poster={posterUrl}"
    
    fun player(url: String): String {
        // URLEncoder uses form encoding: "a b/c" becomes "a+b%2Fc", with the space as "+".
        return "player/${URLEncoder.encode(url, StandardCharsets.UTF_8.toString())}"
    }

    fun seriesDetails(seriesId: String, title: String, posterUrl: String): String {
        val encodedTitle = URLEncoder.encode(title, StandardCharsets.UTF_8.toString())
        val encodedPosterUrl = URLEncoder.encode(posterUrl, StandardCharsets.UTF_8.toString())
        // seriesId goes in unencoded, and the query key is "poster" to match the pattern.
        return "series_details/$seriesId?title=$encodedTitle&poster=$encodedPosterUrl"
    }
    
    fun dashboard(): String = DASHBOARD
}
