package unnamed;

import android.content.Context;

public final class PayListPresenter_MembersInjector implements Injector<PayListModule> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(PayListModule instance, Context context) {
    instance.context = context;
  }
}
