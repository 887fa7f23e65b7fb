/*
 * Writes the activity field of an AppHideSortModeAdapter from outside the adapter, through one
 * static method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class AppHideSortModeAdapterMembersInjector implements Injector<AppHideSortModeAdapter> {
  public static void injectActivity(AppHideSortModeAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
