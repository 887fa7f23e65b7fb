package unnamed;

import android.content.Context;

public final class SortSafeBoxPresenter_MembersInjector implements Injector<SafeBoxListPresenter> {
  /**
   * Sets the field directly, replacing any earlier value. The sort screen passes its activity.
   */
  public static void injectContext(SafeBoxListPresenter instance, Context context) {
    instance.activityContext = context;
  }
}
