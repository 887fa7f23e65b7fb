package unnamed;

import android.content.Context;

public final class AppRecommendPresenter_MembersInjector implements Injector<RecommendPresenter> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(RecommendPresenter instance, Context context) {
    instance.context = context;
  }
}
