/*
 * Adds the progress group to the bindings made by the base photo-detail binding. unbind clears
 * this field, then calls the base unbind, and a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class PhotoDetailFragment_ViewBinding extends BasePhotoDetailFragment_ViewBinding {
  private PhotoDetailFragment target;

  public PhotoDetailFragment_ViewBinding(PhotoDetailFragment target, View source) {
    // The base constructor runs first, so its bindings are in place before mProgressGroup is
    // looked up.
    super(target, source);

    this.target = target;

    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the base unbind runs, so a repeated call fails at the check above.
    this.target = null;

    target.mProgressGroup = null;

    super.unbind();
  }
}
