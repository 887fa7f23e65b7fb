/*
 * Writes the activity field of a NoteAdapter from outside the adapter, through one static method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class NoteAdapterMembersInjector implements Injector<NoteAdapter> {
  public static void injectActivity(NoteAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
