/*
 * Immutable season record holding its number, title and list of Episode values.
 */
package xp.egybest.xp.domain.models

data class Season(
    val id: String,
    val seasonNumber: Int,
    val title: String,
    val episodes: List<Episode>
)
