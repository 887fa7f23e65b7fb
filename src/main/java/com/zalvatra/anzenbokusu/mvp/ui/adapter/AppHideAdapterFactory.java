/*
 * Supplies new AppHideAdapter instances through the Provider interface, with get simply delegating
 * to the static create.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AppHideAdapterFactory implements Provider<AppHideAdapter> {
  public static AppHideAdapter create() {
    return new AppHideAdapter();
  }

  @Override
  public AppHideAdapter get() {
    return create();
  }
}
