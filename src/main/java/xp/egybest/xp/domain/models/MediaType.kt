/*
 * Two kinds of media item; MediaItem.type defaults to MOVIE.
 */
package xp.egybest.xp.domain.models

enum class MediaType {
    MOVIE, SERIES
}
