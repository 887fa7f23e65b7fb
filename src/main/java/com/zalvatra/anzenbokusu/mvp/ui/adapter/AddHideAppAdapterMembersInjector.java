/*
 * Writes the activity field of an AddHideAppAdapter from outside the adapter, through one static
 * method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class AddHideAppAdapterMembersInjector implements Injector<AddHideAppAdapter> {
  public static void injectActivity(AddHideAppAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
