package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;

import unnamed.Injector;

public final class IntruderShootAdapter_MembersInjector implements Injector<IntruderShootAdapter> {
  /**
   * Writes the context field directly, replacing any earlier value; it cannot be private.
   */
  public static void injectContext(IntruderShootAdapter instance, Context context) {
    instance.context = context;
  }
}
