/*
 * Binds and releases the two views that BasePhotoDetailActivity declares with @BindView. The
 * constructor looks each one up by id in the given root view and assigns it to the target, and
 * unbind later nulls those fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.PhotoViewPager;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusufake.R;

public class BasePhotoDetailActivity_ViewBinding implements Unbinder {
  private BasePhotoDetailActivity target;

  public BasePhotoDetailActivity_ViewBinding(BasePhotoDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.a5o, "field 'mViewpager'", PhotoViewPager.class);
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.wi, "field 'mPullBackLayout'", PullBackLayout.class);
  }

  @Override
  public void unbind() {
    BasePhotoDetailActivity target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mPullBackLayout = null;
  }
}
