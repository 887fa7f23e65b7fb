/*
 * Supplies new BookmarkAdapter instances through the Provider interface, with get simply
 * delegating to the static create.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class BookmarkAdapterFactory implements Provider<BookmarkAdapter> {
  public static BookmarkAdapter create() {
    return new BookmarkAdapter();
  }

  @Override
  public BookmarkAdapter get() {
    return create();
  }
}
