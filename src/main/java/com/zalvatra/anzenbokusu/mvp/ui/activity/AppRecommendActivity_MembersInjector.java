package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.Injector;
import unnamed.RecommendPresenter;

public final class AppRecommendActivity_MembersInjector implements Injector<AppRecommendActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(AppRecommendActivity instance, AppRecommendAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AppRecommendActivity instance, RecommendPresenter presenter) {
    instance.presenter3 = presenter;
  }
}
