package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.FileListPresenter;
import unnamed.Injector;

public final class SelectEncryptFileActivity_MembersInjector implements Injector<SelectEncryptFileActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectPresenter(SelectEncryptFileActivity instance, FileListPresenter presenter) {
    instance.presenter7 = presenter;
  }
}
