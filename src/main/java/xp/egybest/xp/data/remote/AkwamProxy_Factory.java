/*
 * Supplies AkwamProxy objects to Dagger. Each get() pulls an OkHttpClient from the stored provider
 * and passes it to the AkwamProxy constructor, so every call builds a new proxy. Callers that
 * already hold a client can use the static newInstance and skip the provider.
 */
package xp.egybest.xp.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AkwamProxy_Factory implements Factory<AkwamProxy> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public AkwamProxy_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AkwamProxy get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static AkwamProxy_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new AkwamProxy_Factory(okHttpClientProvider);
  }

  public static AkwamProxy newInstance(OkHttpClient okHttpClient) {
    return new AkwamProxy(okHttpClient);
  }
}
