/*
 * Builds UpdateViewModel instances for Dagger from a repository provider and a Context provider;
 * each get() reads both providers and hands the values to newInstance, so each call yields a new
 * view model.
 */
package xp.egybest.xp.presentation.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import xp.egybest.xp.domain.repository.UpdateRepository;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<Context> contextProvider;

  public UpdateViewModel_Factory(Provider<UpdateRepository> updateRepositoryProvider,
      Provider<Context> contextProvider) {
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateViewModel get() {
    // The providers are queried on each call rather than once in the constructor, so every view
    // model gets whatever the providers return at that moment.
    return newInstance(updateRepositoryProvider.get(), contextProvider.get());
  }

  public static UpdateViewModel_Factory create(
      Provider<UpdateRepository> updateRepositoryProvider, Provider<Context> contextProvider) {
    return new UpdateViewModel_Factory(updateRepositoryProvider, contextProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold both dependencies rather than
   * providers.
   */
  public static UpdateViewModel newInstance(UpdateRepository updateRepository, Context context) {
    return new UpdateViewModel(updateRepository, context);
  }
}
