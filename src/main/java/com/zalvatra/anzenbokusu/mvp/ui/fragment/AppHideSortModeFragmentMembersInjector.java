package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;

import unnamed.HideAppPresenter2;
import unnamed.Injector;

/**
 * Static setters assign the adapter and hideAppPresenter fields directly, with no null checks.
 */
public final class AppHideSortModeFragmentMembersInjector implements Injector<AppHideSortModeFragment> {
  public static void injectAdapter(AppHideSortModeFragment instance, AppHideSortModeAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AppHideSortModeFragment instance, HideAppPresenter2 presenter) {
    instance.hideAppPresenter = presenter;
  }
}
