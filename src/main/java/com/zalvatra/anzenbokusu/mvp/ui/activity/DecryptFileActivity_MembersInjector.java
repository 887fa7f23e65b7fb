package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.Injector;

public final class DecryptFileActivity_MembersInjector implements Injector<DecryptFileActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectAdapter(DecryptFileActivity instance, DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
