/*
 * Registers DashboardViewModel with Hilt's view model lookup. BindsModule puts the instance into a
 * map keyed by its class name, and KeyModule adds the same name to a set of keys.
 */
package xp.egybest.xp.presentation.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must equal the string KeyModule returns, or the map and the key set will
     * disagree.
     */
    @Binds
    @IntoMap
    @StringKey("xp.egybest.xp.presentation.dashboard.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "xp.egybest.xp.presentation.dashboard.DashboardViewModel";
    }
  }
}
