package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class AppRecommendAdapter_MembersInjector implements Injector<AppRecommendAdapter> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectActivity(AppRecommendAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
