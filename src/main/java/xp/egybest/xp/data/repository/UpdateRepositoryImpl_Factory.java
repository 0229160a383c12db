/*
 * Creates UpdateRepositoryImpl objects for Dagger by resolving an OkHttpClient provider and a Gson
 * provider on each get() and passing both to the constructor through newInstance.
 */
package xp.egybest.xp.data.repository;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateRepositoryImpl_Factory implements Factory<UpdateRepositoryImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public UpdateRepositoryImpl_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UpdateRepositoryImpl get() {
    // The client is fetched before the Gson instance, and each call builds a new repository rather
    // than reusing an earlier one.
    return newInstance(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static UpdateRepositoryImpl_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new UpdateRepositoryImpl_Factory(okHttpClientProvider, gsonProvider);
  }

  public static UpdateRepositoryImpl newInstance(OkHttpClient okHttpClient, Gson gson) {
    return new UpdateRepositoryImpl(okHttpClient, gson);
  }
}
