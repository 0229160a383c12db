/*
 * Supplies the UpdateRepository interface binding. get() resolves an OkHttpClient and a Gson from
 * their providers and forwards them to NetworkModule.INSTANCE.provideUpdateRepository, returning
 * whatever implementation the module builds.
 */
package xp.egybest.xp.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import xp.egybest.xp.domain.repository.UpdateRepository;

public final class NetworkModule_ProvideUpdateRepositoryFactory implements Factory<UpdateRepository> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideUpdateRepositoryFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UpdateRepository get() {
    return provideUpdateRepository(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideUpdateRepositoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideUpdateRepositoryFactory(okHttpClientProvider, gsonProvider);
  }

  public static UpdateRepository provideUpdateRepository(OkHttpClient okHttpClient, Gson gson) {
    // A null from the module method becomes an exception here instead of reaching the classes that
    // inject the repository.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUpdateRepository(okHttpClient, gson));
  }
}
