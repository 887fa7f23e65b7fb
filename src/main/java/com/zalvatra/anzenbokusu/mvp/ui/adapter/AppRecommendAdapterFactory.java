package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AppRecommendAdapterFactory implements Provider<AppRecommendAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static AppRecommendAdapter create() {
    return new AppRecommendAdapter();
  }
}
