package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.Injector;
import unnamed.Lazy;
import unnamed.PhotoDetailPresenter;

public final class PhotoDetailFragmentMembersInjector implements Injector<PhotoDetailFragment> {
  /**
   * Writes the field directly, replacing any earlier value, so it cannot be private.
   */
  public static void injectFilePresenter(PhotoDetailFragment instance, Lazy<PhotoDetailPresenter> presenterProvider) {
    instance.photoDetailPresenterProvider = presenterProvider;
  }
}
