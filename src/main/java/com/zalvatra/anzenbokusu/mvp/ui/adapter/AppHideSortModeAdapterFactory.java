/*
 * Supplies new AppHideSortModeAdapter instances through the Provider interface; get calls the
 * static create, so each call yields a fresh adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AppHideSortModeAdapterFactory implements Provider<AppHideSortModeAdapter> {
  public static AppHideSortModeAdapter create() {
    return new AppHideSortModeAdapter();
  }

  @Override
  public AppHideSortModeAdapter get() {
    return create();
  }
}
