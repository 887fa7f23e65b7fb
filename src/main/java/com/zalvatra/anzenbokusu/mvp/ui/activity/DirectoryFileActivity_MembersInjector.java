package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;

import unnamed.DirectoryFileModule;
import unnamed.Injector;

public final class DirectoryFileActivity_MembersInjector implements Injector<DirectoryFileActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectPresenter(DirectoryFileActivity instance, DirectoryFileModule presenter) {
    instance.fileOperator = presenter;
  }

  public static void injectAdapter(DirectoryFileActivity instance, DirectoryFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
