package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.HideAppPresenter;
import unnamed.Injector;

public final class AddHideAppActivity_MembersInjector implements Injector<AddHideAppActivity> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectPresenter(AddHideAppActivity instance, HideAppPresenter presenter) {
    instance.presenter = presenter;
  }
}
