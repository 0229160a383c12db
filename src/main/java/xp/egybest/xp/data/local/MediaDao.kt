/*
 * Room queries for the two tables. History is read and written one stream at a time by suspend
 * calls. The favorites list and the favorite flag are Flows that emit again whenever
 * favorite_media changes.
 */
package xp.egybest.xp.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MediaDao {
    /**
     * REPLACE overwrites the existing row with the same streamId, so saving progress again updates
     * it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveHistory(history: PlaybackHistoryEntity)

    @Query("SELECT * FROM playback_history WHERE streamId = :streamId")
    suspend fun getHistory(streamId: String): PlaybackHistoryEntity?

    @Query("DELETE FROM playback_history WHERE streamId = :streamId")
    suspend fun deleteHistory(streamId: String)

    // Favorites methods
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(media: FavoriteMediaEntity)

    @Query("DELETE FROM favorite_media WHERE id = :id")
    suspend fun removeFavorite(id: String)

    @Query("SELECT * FROM favorite_media ORDER BY addedAt DESC")
    fun getAllFavorites(): Flow<List<FavoriteMediaEntity>>

    /**
     * Emits a boolean rather than a row, so a caller can watch the flag without loading the
     * entity.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_media WHERE id = :id)")
    fun isFavorite(id: String): Flow<Boolean>

    @Query("SELECT * FROM favorite_media WHERE id = :id")
    suspend fun getFavoriteById(id: String): FavoriteMediaEntity?
}
