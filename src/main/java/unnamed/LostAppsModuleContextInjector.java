package unnamed;

import android.content.Context;

public final class LostAppsModuleContextInjector implements Injector<LostAppsModule> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(LostAppsModule instance, Context context) {
    instance.context = context;
  }
}
