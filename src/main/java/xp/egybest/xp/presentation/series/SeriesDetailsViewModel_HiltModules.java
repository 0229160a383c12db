/*
 * Registers SeriesDetailsViewModel for Hilt lookup by its fully qualified class name. BindsModule
 * binds the view model into a String-keyed ViewModel map, and KeyModule contributes that same name
 * to a set.
 */
package xp.egybest.xp.presentation.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SeriesDetailsViewModel_HiltModules {
  private SeriesDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key string must stay identical to the value KeyModule.provide returns, or the lookup by
     * name will not find this binding.
     */
    @Binds
    @IntoMap
    @StringKey("xp.egybest.xp.presentation.series.SeriesDetailsViewModel")
    public abstract ViewModel binds(SeriesDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "xp.egybest.xp.presentation.series.SeriesDetailsViewModel";
    }
  }
}
