/*
 * Static setters writing a context and an activity straight into a SafeBoxFilePresenter's fields;
 * FragmentComponent calls both before use.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class SafeBoxFilePresenterMembersInjector
    implements Injector<SafeBoxFilePresenter> {
  public static void injectContext(SafeBoxFilePresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectActivity(SafeBoxFilePresenter instance, Activity activity) {
    instance.activity = activity;
  }
}
