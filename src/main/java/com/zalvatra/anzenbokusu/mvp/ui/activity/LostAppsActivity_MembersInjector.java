package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.Injector;
import unnamed.LostAppsModule;

public final class LostAppsActivity_MembersInjector implements Injector<LostAppsActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(LostAppsActivity instance, AddHideAppAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(LostAppsActivity instance, LostAppsModule presenter) {
    instance.lostAppsPresenter = presenter;
  }
}
