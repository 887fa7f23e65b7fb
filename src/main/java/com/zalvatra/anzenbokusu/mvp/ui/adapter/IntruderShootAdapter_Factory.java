package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class IntruderShootAdapter_Factory implements Provider<IntruderShootAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static IntruderShootAdapter newInstance() {
    return new IntruderShootAdapter();
  }

  @Override
  public IntruderShootAdapter get() {
    return newInstance();
  }
}
