/*
 * Constructs DashboardViewModel with a MediaRepository and a LocalCacheManager taken from
 * providers. get() resolves both on each call and passes them to newInstance, which calls the
 * constructor. create() stores the providers so the component can request view models later.
 */
package xp.egybest.xp.presentation.dashboard;

import dagger.internal.Factory;

import javax.inject.Provider;

import xp.egybest.xp.data.cache.LocalCacheManager;
import xp.egybest.xp.domain.repository.MediaRepository;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<MediaRepository> mediaRepositoryProvider;

  private final Provider<LocalCacheManager> localCacheProvider;

  public DashboardViewModel_Factory(Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocalCacheManager> localCacheProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.localCacheProvider = localCacheProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The repository here is the interface binding, so the view model receives whatever
    // implementation the MediaRepository provider returns.
    return newInstance(mediaRepositoryProvider.get(), localCacheProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<MediaRepository> mediaRepositoryProvider,
      Provider<LocalCacheManager> localCacheProvider) {
    return new DashboardViewModel_Factory(mediaRepositoryProvider, localCacheProvider);
  }

  public static DashboardViewModel newInstance(MediaRepository mediaRepository,
      LocalCacheManager localCache) {
    return new DashboardViewModel(mediaRepository, localCache);
  }
}
