package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;

import unnamed.HideAppPresenter;
import unnamed.Injector;

/**
 * Static setters assign the adapter and hideAppPresenter fields directly, with no null checks.
 */
public final class AppHideFragmentMembersInjector implements Injector<AppHideFragment> {
  public static void injectAdapter(AppHideFragment instance, AppHideAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AppHideFragment instance, HideAppPresenter presenter) {
    instance.hideAppPresenter = presenter;
  }
}
