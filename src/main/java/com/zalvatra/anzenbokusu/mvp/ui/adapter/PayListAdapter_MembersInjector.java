package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class PayListAdapter_MembersInjector implements Injector<PayListAdapter> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectActivity(PayListAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
