package xp.egybest.xp.domain.models

/**
 * A titled row of items.
 */
data class HomeSection(
    val id: String,
    val title: String,
    val items: List<MediaItem>
)
