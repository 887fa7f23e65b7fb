package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.Injector;
import unnamed.SafeBoxFilePresenter;

public final class BaseSafeBoxActivity_MembersInjector implements Injector<BaseSafeBoxActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private. The screen
   * makes it its presenter in initListeners.
   */
  public static void injectCommonHelper(BaseSafeBoxActivity instance, SafeBoxFilePresenter commonHelper) {
    instance.encryptor = commonHelper;
  }
}
