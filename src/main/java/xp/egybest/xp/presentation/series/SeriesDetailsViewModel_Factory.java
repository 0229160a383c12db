/*
 * Creates SeriesDetailsViewModel for Dagger with a MediaRepository taken from the stored provider.
 * get() resolves the repository and passes it to newInstance, which calls the constructor.
 */
package xp.egybest.xp.presentation.series;

import dagger.internal.Factory;

import javax.inject.Provider;

import xp.egybest.xp.domain.repository.MediaRepository;

public final class SeriesDetailsViewModel_Factory implements Factory<SeriesDetailsViewModel> {
  private final Provider<MediaRepository> mediaRepositoryProvider;

  public SeriesDetailsViewModel_Factory(Provider<MediaRepository> mediaRepositoryProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
  }

  @Override
  public SeriesDetailsViewModel get() {
    // A new view model is built on every call, and the repository provider decides whether those
    // instances share one repository.
    return newInstance(mediaRepositoryProvider.get());
  }

  public static SeriesDetailsViewModel_Factory create(
      Provider<MediaRepository> mediaRepositoryProvider) {
    return new SeriesDetailsViewModel_Factory(mediaRepositoryProvider);
  }

  public static SeriesDetailsViewModel newInstance(MediaRepository mediaRepository) {
    return new SeriesDetailsViewModel(mediaRepository);
  }
}
