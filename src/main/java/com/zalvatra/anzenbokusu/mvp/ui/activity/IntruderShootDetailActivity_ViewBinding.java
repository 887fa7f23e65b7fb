package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class IntruderShootDetailActivity_ViewBinding extends BasePhotoDetailActivity_ViewBinding {
  private IntruderShootDetailActivity target;

  public IntruderShootDetailActivity_ViewBinding(IntruderShootDetailActivity target, View source) {
    // The base bindings are made first. unbind() clears this class's field before delegating to
    // the base.
    super(target, source);

    this.target = target;

    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IntruderShootDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;

    super.unbind();
  }
}
