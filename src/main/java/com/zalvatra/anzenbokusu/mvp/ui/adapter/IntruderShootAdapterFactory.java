package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class IntruderShootAdapterFactory implements Provider<IntruderShootAdapter> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static IntruderShootAdapter create() {
    return new IntruderShootAdapter();
  }
}
