/*
 * Connects four views from an inflated layout to fields of a VideoPlayerActivity and clears them
 * again when the binding is released.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusufake.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * Assigns each field by looking up its id under source and casting it to the field's type; the
   * quoted field name is used only in the error if a view is missing.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change breaks binding at construction time, not later.
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.a5h, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wb, "field 'mProgressBar'", CircleProgressBar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.a3a, "field 'mToolbarTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call to unbind throws, because target was cleared to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;
    target.mVideoPlayer = null;
    target.mProgressBar = null;
    target.mToolbarTitleTv = null;
  }
}
