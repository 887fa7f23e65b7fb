package unnamed;

import android.content.Context;

public final class DirectoryFilePresenter_MembersInjector implements Injector<DirectoryFileModule> {
  /**
   * Sets the field directly, replacing any earlier value.
   */
  public static void injectContext(DirectoryFileModule instance, Context context) {
    instance.context = context;
  }
}
