/*
 * Immutable record for one movie or series entry. Only id, title and posterUrl are required; every
 * other field defaults to null, an empty string, false or MOVIE.
 */
package xp.egybest.xp.domain.models

data class MediaItem(
    val id: String,
    val title: String,
    val posterUrl: String,
    val bannerUrl: String? = null,
    val overview: String = "",
    val type: MediaType = MediaType.MOVIE,
    val releaseYear: String = "",
    val rating: String = "",
    val duration: String = "",
    val videoUrl: String? = null,
    val isPremium: Boolean = false,
    val originalUrl: String = "",
    val slug: String = ""
)
