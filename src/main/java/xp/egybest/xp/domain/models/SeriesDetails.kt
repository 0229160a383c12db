/*
 * Groups a series id and title with its list of seasons.
 */
package xp.egybest.xp.domain.models

data class SeriesDetails(
    val id: String,
    val title: String,
    val seasons: List<Season>
)
