package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;

import unnamed.Injector;

public final class PhotoDetailActivity2_MembersInjector implements Injector<PhotoDetailActivity2> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectAdapter(PhotoDetailActivity2 instance, PhotoDetailAdapter2 adapter) {
    instance.adapter = adapter;
  }
}
