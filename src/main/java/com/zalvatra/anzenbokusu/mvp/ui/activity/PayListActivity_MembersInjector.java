package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;

import unnamed.Injector;
import unnamed.PayListModule;

public final class PayListActivity_MembersInjector implements Injector<PayListActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(PayListActivity instance, PayListAdapter adapter) {
    instance.mAdapter = adapter;
  }

  public static void injectPresenter(PayListActivity instance, PayListModule presenter) {
    instance.mPresenter = presenter;
  }
}
