package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.Injector;
import unnamed.SafeBoxFilePresenter;

public final class SetCoverActivity_MembersInjector implements Injector<SetCoverActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(SetCoverActivity instance, DecryptFileAdapter adapter) {
    instance.fileAdapter = adapter;
  }

  public static void injectCommonHelper(SetCoverActivity instance, SafeBoxFilePresenter commonHelper) {
    instance.filePresenter = commonHelper;
  }
}
