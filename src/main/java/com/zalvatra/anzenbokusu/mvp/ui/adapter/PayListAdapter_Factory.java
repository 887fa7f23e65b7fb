package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class PayListAdapter_Factory implements Provider<PayListAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static PayListAdapter newInstance() {
    return new PayListAdapter();
  }

  @Override
  public PayListAdapter get() {
    return newInstance();
  }
}
