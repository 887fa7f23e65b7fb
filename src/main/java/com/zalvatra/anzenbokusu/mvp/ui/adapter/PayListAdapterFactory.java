package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class PayListAdapterFactory implements Provider<PayListAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static PayListAdapter create() {
    return new PayListAdapter();
  }
}
