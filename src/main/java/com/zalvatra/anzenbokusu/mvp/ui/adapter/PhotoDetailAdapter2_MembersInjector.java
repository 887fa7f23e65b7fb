package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Injector;

public final class PhotoDetailAdapter2_MembersInjector implements Injector<PhotoDetailAdapter2> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectActivity(PhotoDetailAdapter2 instance, Activity activity) {
    instance.activity = activity;
  }
}
