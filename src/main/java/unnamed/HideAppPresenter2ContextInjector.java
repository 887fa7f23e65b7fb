package unnamed;

import android.content.Context;

public final class HideAppPresenter2ContextInjector implements Injector<HideAppPresenter2> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(HideAppPresenter2 instance, Context context) {
    instance.context = context;
  }
}
