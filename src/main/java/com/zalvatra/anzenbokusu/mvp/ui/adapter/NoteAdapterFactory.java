/*
 * Supplies new NoteAdapter instances through the Provider interface; get delegates to the static
 * create.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class NoteAdapterFactory implements Provider<NoteAdapter> {
  public static NoteAdapter create() {
    return new NoteAdapter();
  }

  @Override
  public NoteAdapter get() {
    return create();
  }
}
