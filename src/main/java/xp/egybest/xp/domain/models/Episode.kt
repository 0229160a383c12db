package xp.egybest.xp.domain.models

/**
 * One episode of a Season.
 */
data class Episode(
    val id: String,
    val episodeNumber: Int,
    val title: String
)
