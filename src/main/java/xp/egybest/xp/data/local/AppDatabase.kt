/*
 * Room database holding the history and favorites tables behind one DAO, at schema version 1.
 */
package xp.egybest.xp.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [PlaybackHistoryEntity::class, FavoriteMediaEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao
}
