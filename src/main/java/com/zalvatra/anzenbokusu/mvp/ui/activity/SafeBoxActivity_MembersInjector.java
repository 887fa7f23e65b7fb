package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;

import unnamed.Injector;

public final class SafeBoxActivity_MembersInjector implements Injector<SafeBoxActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectAdapter(SafeBoxActivity instance, SafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }
}
