package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.Injector;
import unnamed.SortAppHidePresenter;

public final class SortAppHideActivity_MembersInjector implements Injector<SortAppHideActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(SortAppHideActivity instance, SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SortAppHideActivity instance, SortAppHidePresenter presenter) {
    instance.sortAppHidePresenter = presenter;
  }
}
