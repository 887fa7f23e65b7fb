package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;

import unnamed.Injector;
import unnamed.LostAppsModule;

/**
 * Static setters assign the adapter and lostAppsModule fields directly, with no null checks.
 */
public final class AppLockSubFragmentMembersInjector implements Injector<AppLockSubFragment> {
  public static void injectAdapter(AppLockSubFragment instance, AppLockAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AppLockSubFragment instance, LostAppsModule lostAppsModule) {
    instance.lostAppsModule = lostAppsModule;
  }
}
