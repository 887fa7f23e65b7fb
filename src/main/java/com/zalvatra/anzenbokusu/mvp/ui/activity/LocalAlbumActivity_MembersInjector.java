package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;

import unnamed.ImageBucketPresenter;
import unnamed.Injector;

public final class LocalAlbumActivity_MembersInjector implements Injector<LocalAlbumActivity> {
  /**
   * Writes the fields directly, replacing any earlier value, so they cannot be private.
   */
  public static void injectAdapter(LocalAlbumActivity instance, LocalAlbumAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(LocalAlbumActivity instance, ImageBucketPresenter presenter) {
    instance.bucketPresenter = presenter;
  }
}
