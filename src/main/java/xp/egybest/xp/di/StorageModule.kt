/*
 * Hilt module that gives the app-wide singleton component one Room AppDatabase and one private
 * SharedPreferences file; @Singleton makes each one built once, on first injection, and shared by
 * every consumer.
 */
package xp.egybest.xp.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import xp.egybest.xp.data.local.AppDatabase

@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // The file name fixes where the data lives on disk; a different name opens a separate,
        // empty database.
        return Room.databaseBuilder(context, AppDatabase::class.java, "streamxp.db").build()
    }

    /**
     * LocalCacheManager keeps the Last-Modified value of each cache file here.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.getSharedPreferences("content_cache", Context.MODE_PRIVATE)
    }
}
