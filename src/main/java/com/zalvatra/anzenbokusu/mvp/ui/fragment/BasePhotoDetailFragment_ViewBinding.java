package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the page's PhotoView; subclasses add their own fields on top.
 */
public class BasePhotoDetailFragment_ViewBinding implements Unbinder {
  private BasePhotoDetailFragment target;

  public BasePhotoDetailFragment_ViewBinding(BasePhotoDetailFragment target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    BasePhotoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
