/*
 * Writes the activity field of an AppHideAdapter from outside the adapter, through one static
 * method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class AppHideAdapterMembersInjector implements Injector<AppHideAdapter> {
  public static void injectActivity(AppHideAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
