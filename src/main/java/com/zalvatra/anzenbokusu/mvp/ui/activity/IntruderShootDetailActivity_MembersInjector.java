package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.Injector;
import unnamed.IntruderShootPresenter;

public final class IntruderShootDetailActivity_MembersInjector implements Injector<IntruderShootDetailActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectPresenter(IntruderShootDetailActivity instance, IntruderShootPresenter presenter) {
    instance.shootPresenter = presenter;
  }
}
