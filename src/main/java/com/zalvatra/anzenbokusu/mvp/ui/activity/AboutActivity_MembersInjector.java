package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.Injector;
import unnamed.RecommendPresenter;

public final class AboutActivity_MembersInjector implements Injector<AboutActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(AboutActivity instance, AppRecommendAdapter adapter) {
    instance.recommendAdapter = adapter;
  }

  public static void injectPresenter(AboutActivity instance, RecommendPresenter presenter) {
    instance.presenter6 = presenter;
  }
}
