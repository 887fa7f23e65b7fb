package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AppRecommendAdapter_Factory implements Provider<AppRecommendAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static AppRecommendAdapter newInstance() {
    return new AppRecommendAdapter();
  }

  @Override
  public AppRecommendAdapter get() {
    return newInstance();
  }
}
