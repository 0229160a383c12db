/*
 * Builds MediaRepositoryImpl objects for Dagger from four providers: the API service, the local
 * cache manager, the media DAO and the Akwam proxy. get() resolves each provider once, in
 * constructor order, and hands the four values to newInstance, which calls the constructor
 * directly. create() only wraps the providers in a factory for the component to hold.
 */
package xp.egybest.xp.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import xp.egybest.xp.data.cache.LocalCacheManager;
import xp.egybest.xp.data.local.MediaDao;
import xp.egybest.xp.data.remote.AkwamProxy;
import xp.egybest.xp.data.remote.AppApiService;

public final class MediaRepositoryImpl_Factory implements Factory<MediaRepositoryImpl> {
  private final Provider<AppApiService> apiServiceProvider;

  private final Provider<LocalCacheManager> localCacheProvider;

  private final Provider<MediaDao> mediaDaoProvider;

  private final Provider<AkwamProxy> akwamProxyProvider;

  public MediaRepositoryImpl_Factory(Provider<AppApiService> apiServiceProvider,
      Provider<LocalCacheManager> localCacheProvider, Provider<MediaDao> mediaDaoProvider,
      Provider<AkwamProxy> akwamProxyProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localCacheProvider = localCacheProvider;
    this.mediaDaoProvider = mediaDaoProvider;
    this.akwamProxyProvider = akwamProxyProvider;
  }

  @Override
  public MediaRepositoryImpl get() {
    // The providers are resolved in this order on every call, so any provider that builds a fresh
    // object gives each new repository its own dependency.
    return newInstance(apiServiceProvider.get(), localCacheProvider.get(), mediaDaoProvider.get(), akwamProxyProvider.get());
  }

  public static MediaRepositoryImpl_Factory create(Provider<AppApiService> apiServiceProvider,
      Provider<LocalCacheManager> localCacheProvider, Provider<MediaDao> mediaDaoProvider,
      Provider<AkwamProxy> akwamProxyProvider) {
    return new MediaRepositoryImpl_Factory(apiServiceProvider, localCacheProvider, mediaDaoProvider, akwamProxyProvider);
  }

  /**
   * Argument order must match the MediaRepositoryImpl constructor: API service, cache, DAO, then
   * proxy.
   */
  public static MediaRepositoryImpl newInstance(AppApiService apiService, LocalCacheManager localCache,
      MediaDao mediaDao, AkwamProxy akwamProxy) {
    return new MediaRepositoryImpl(apiService, localCache, mediaDao, akwamProxy);
  }
}
