/*
 * Supplies a media3 Player for injection by passing the provided Context to
 * PlayerModule.INSTANCE.provideExoPlayer on each get().
 */
package xp.egybest.xp.di;

import android.content.Context;

import androidx.media3.common.Player;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideExoPlayerFactory implements Factory<Player> {
  private final Provider<Context> contextProvider;

  public PlayerModule_ProvideExoPlayerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Player get() {
    return provideExoPlayer(contextProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerFactory create(Provider<Context> contextProvider) {
    return new PlayerModule_ProvideExoPlayerFactory(contextProvider);
  }

  public static Player provideExoPlayer(Context context) {
    // The module method decides whether each call builds a fresh player. If it returns null, this
    // throws instead of handing a null player to callers.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideExoPlayer(context));
  }
}
