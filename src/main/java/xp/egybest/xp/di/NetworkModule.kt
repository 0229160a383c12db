/*
 * Hilt module that builds one app-wide OkHttpClient and shares it by injection. The same client
 * feeds Retrofit, which creates AppApiService for MediaRepositoryImpl, and also feeds
 * UpdateRepositoryImpl together with the shared Gson. Every provider is @Singleton, so each object
 * is built once and reused for the application's lifetime.
 */
package xp.egybest.xp.di

import android.content.Context
import android.content.pm.ApplicationInfo
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import xp.egybest.xp.data.cache.LocalCacheManager
import xp.egybest.xp.data.local.AppDatabase
import xp.egybest.xp.data.remote.AkwamProxy
import xp.egybest.xp.data.remote.AppApiService
import xp.egybest.xp.data.repository.MediaRepositoryImpl
import xp.egybest.xp.data.repository.UpdateRepositoryImpl
import xp.egybest.xp.domain.repository.MediaRepository
import xp.egybest.xp.domain.repository.UpdateRepository

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // BODY logs the full headers and bodies of every request on this shared client, update
            // checks included, so only a debuggable build logs; a release build logs nothing.
            val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        // The connect, read and write timeouts are each 90 seconds and are measured separately.
        // retryOnConnectionFailure lets OkHttp retry a request quietly after some connection-level
        // failures.
        return OkHttpClient.Builder()
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .retryOnConnectionFailure(true)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit requires a base URL that ends in a slash. Relative endpoint paths in
        // AppApiService resolve under app_api/. GsonConverterFactory.create() makes its own Gson
        // instance rather than using the one provided below.
        return Retrofit.Builder()
            .baseUrl("https://streamhost.example/app_api/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideAppApiService(retrofit: Retrofit): AppApiService {
        // create returns a runtime proxy that turns each annotated interface method into an HTTP
        // call on the shared client.
        return retrofit.create(AppApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // This single Gson instance is injected into UpdateRepositoryImpl for parsing the version
        // file.
        return Gson()
    }

    @Provides
    @Singleton
    fun provideUpdateRepository(okHttpClient: OkHttpClient, gson: Gson): UpdateRepository {
        return UpdateRepositoryImpl(okHttpClient, gson)
    }

    @Provides
    @Singleton
    fun provideMediaRepository(
        apiService: AppApiService,
        localCache: LocalCacheManager,
        appDatabase: AppDatabase,
        akwamProxy: AkwamProxy
    ): MediaRepository {
        // The repository receives only the DAO from the database, not the database object itself.
        return MediaRepositoryImpl(apiService, localCache, appDatabase.mediaDao(), akwamProxy)
    }
}
