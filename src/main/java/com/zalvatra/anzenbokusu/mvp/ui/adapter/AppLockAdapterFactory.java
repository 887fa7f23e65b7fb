/*
 * Supplies new AppLockAdapter instances through the Provider interface, with get simply delegating
 * to the static create.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AppLockAdapterFactory implements Provider<AppLockAdapter> {
  public static AppLockAdapter create() {
    return new AppLockAdapter();
  }

  @Override
  public AppLockAdapter get() {
    return create();
  }
}
