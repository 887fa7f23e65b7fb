/*
 * Supplies new AddHideAppAdapter instances through the Provider interface, with get simply
 * delegating to the static create.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class AddHideAppAdapterFactory implements Provider<AddHideAppAdapter> {
  public static AddHideAppAdapter create() {
    return new AddHideAppAdapter();
  }

  @Override
  public AddHideAppAdapter get() {
    return create();
  }
}
