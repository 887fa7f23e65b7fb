package unnamed;

import android.content.Context;

public final class SortAppHidePresenter_MembersInjector implements Injector<SortAppHidePresenter> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(SortAppHidePresenter instance, Context context) {
    instance.context = context;
  }
}
