package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Provider;

public final class PhotoDetailAdapterFactory implements Provider<PhotoDetailAdapter2> {
  /**
   * Builds a new adapter on every call; nothing is cached or shared.
   */
  public static PhotoDetailAdapter2 create() {
    return new PhotoDetailAdapter2();
  }
}
