/*
 * Supplies the MediaRepository interface binding by delegating to provideMediaRepository on the
 * NetworkModule singleton. This factory takes the whole AppDatabase instead of a DAO, so the
 * module method decides what to draw from the database. get() resolves the four providers and
 * passes them to the static provideMediaRepository, which rejects a null result.
 */
package xp.egybest.xp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import xp.egybest.xp.data.cache.LocalCacheManager;
import xp.egybest.xp.data.local.AppDatabase;
import xp.egybest.xp.data.remote.AkwamProxy;
import xp.egybest.xp.data.remote.AppApiService;
import xp.egybest.xp.domain.repository.MediaRepository;

public final class NetworkModule_ProvideMediaRepositoryFactory implements Factory<MediaRepository> {
  private final Provider<AppApiService> apiServiceProvider;

  private final Provider<LocalCacheManager> localCacheProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AkwamProxy> akwamProxyProvider;

  public NetworkModule_ProvideMediaRepositoryFactory(Provider<AppApiService> apiServiceProvider,
      Provider<LocalCacheManager> localCacheProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AkwamProxy> akwamProxyProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localCacheProvider = localCacheProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.akwamProxyProvider = akwamProxyProvider;
  }

  @Override
  public MediaRepository get() {
    // Each provider is resolved on every request, and the results go to the module method in the
    // same order the constructor received them.
    return provideMediaRepository(apiServiceProvider.get(), localCacheProvider.get(), appDatabaseProvider.get(), akwamProxyProvider.get());
  }

  public static NetworkModule_ProvideMediaRepositoryFactory create(
      Provider<AppApiService> apiServiceProvider, Provider<LocalCacheManager> localCacheProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<AkwamProxy> akwamProxyProvider) {
    return new NetworkModule_ProvideMediaRepositoryFactory(apiServiceProvider, localCacheProvider, appDatabaseProvider, akwamProxyProvider);
  }

  /**
   * Being static, this lets callers invoke the module method without a factory instance.
   * checkNotNullFromProvides throws if NetworkModule returns null, so a null repository is never
   * injected.
   */
  public static MediaRepository provideMediaRepository(AppApiService apiService,
      LocalCacheManager localCache, AppDatabase appDatabase, AkwamProxy akwamProxy) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMediaRepository(apiService, localCache, appDatabase, akwamProxy));
  }
}
