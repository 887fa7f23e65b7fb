package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

import unnamed.Injector;
import unnamed.SafeBoxListPresenter;

public final class SortSafeBoxActivity_MembersInjector implements Injector<SortSafeBoxActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(SortSafeBoxActivity instance, SortSafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SortSafeBoxActivity instance, SafeBoxListPresenter presenter) {
    instance.listPresenter = presenter;
  }
}
