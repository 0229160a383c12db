/*
 * One resume point per stream, keyed by streamId, with lastAccessed defaulting to the time the row
 * is created.
 */
package xp.egybest.xp.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playback_history")
data class PlaybackHistoryEntity(
    @PrimaryKey val streamId: String,
    val position: Long,
    val duration: Long,
    val lastAccessed: Long = System.currentTimeMillis()
)
