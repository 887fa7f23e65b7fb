/*
 * Fills the lockHelper and activity fields of an AppLockAdapter through two static setters; each
 * writes exactly one field, so they can be called in either order.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;
import unnamed.LostAppsModule;

public final class AppLockAdapterMembersInjector implements Injector<AppLockAdapter> {
  public static void injectLockHelper(AppLockAdapter instance, LostAppsModule lockHelper) {
    instance.lockHelper = lockHelper;
  }

  public static void injectActivity(AppLockAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
