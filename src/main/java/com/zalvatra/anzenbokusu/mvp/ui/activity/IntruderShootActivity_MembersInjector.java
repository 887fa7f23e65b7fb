package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;

import unnamed.Injector;
import unnamed.IntruderShootPresenter;

public final class IntruderShootActivity_MembersInjector implements Injector<IntruderShootActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(IntruderShootActivity instance, IntruderShootAdapter adapter) {
    instance.mAdapter = adapter;
  }

  public static void injectPresenter(IntruderShootActivity instance, IntruderShootPresenter presenter) {
    instance.shootPresenter = presenter;
  }
}
