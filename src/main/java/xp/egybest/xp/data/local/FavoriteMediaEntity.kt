/*
 * Room row for a favorited title, keyed by id, so re-adding the same id replaces it. addedAt
 * defaults to creation time and orders the favorites list.
 */
package xp.egybest.xp.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_media")
data class FavoriteMediaEntity(
    @PrimaryKey val id: String,
    val title: String,
    val posterUrl: String,
    val bannerUrl: String?,
    val overview: String,
    val type: String,
    val releaseYear: String,
    val rating: String,
    val duration: String,
    val addedAt: Long = System.currentTimeMillis()
)
