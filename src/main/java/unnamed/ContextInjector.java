/*
 * Copies a given Context straight into a HideAppPresenter's context field.
 */
package unnamed;

import android.content.Context;

public final class ContextInjector
implements Injector<HideAppPresenter>
{
  public static void injectContext(HideAppPresenter hideAppPresenter, Context context)
  {
    hideAppPresenter.context = context;
  }
}
