package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BookmarkPresenter;
import unnamed.Injector;

/**
 * Static setters assign the bookmarkAdapter and presenter fields directly, with no null checks.
 */
public final class BrowserFragmentMembersInjector implements Injector<BrowserFragment> {
  public static void injectAdapter(BrowserFragment instance, BookmarkAdapter adapter) {
    instance.bookmarkAdapter = adapter;
  }

  public static void injectPresenter(BrowserFragment instance, BookmarkPresenter presenter) {
    instance.presenter = presenter;
  }
}
