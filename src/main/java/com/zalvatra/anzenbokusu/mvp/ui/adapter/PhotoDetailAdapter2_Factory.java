package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class PhotoDetailAdapter2_Factory implements Provider<PhotoDetailAdapter2> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static PhotoDetailAdapter2 newInstance() {
    return new PhotoDetailAdapter2();
  }

  @Override
  public PhotoDetailAdapter2 get() {
    return newInstance();
  }
}
