package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class AppHideSettingActivity_ViewBinding implements Unbinder {
  private AppHideSettingActivity target;
  private View viewPf;
  private View viewZq;
  private View viewN9;
  private View viewN_;
  private View viewDh;
  private View viewF9;
  private View viewA0n;

  /**
   * Binds the status texts, the shortcut mark switch and the lock delay row; the seven rows' clicks
   * go to onClick.
   */
  public AppHideSettingActivity_ViewBinding(final AppHideSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mCurrentLockDelayStatusTv = Utils.findRequiredViewAsType(source, R.id.h8, "field 'mCurrentLockDelayStatusTv'", TextView.class);
    target.mCurrentAutoHideConditionTv = Utils.findRequiredViewAsType(source, R.id.h0, "field 'mCurrentAutoHideConditionTv'", TextView.class);
    target.mShortcutMarkSwitch = Utils.findRequiredViewAsType(source, R.id.zs, "field 'mShortcutMarkSwitch'", Switch.class);
    target.mShortcutMarkParent = Utils.findRequiredViewAsType(source, R.id.zr, "field 'mShortcutMarkParent'", LinearLayout.class);
    target.mLockDelayGroupDv = Utils.findRequiredView(source, R.id.pg, "field 'mLockDelayGroupDv'");
    view = Utils.findRequiredView(source, R.id.pf, "field 'mLockDelayGroup' and method 'onClick'");
    target.mLockDelayGroup = Utils.castView(view, R.id.pf, "field 'mLockDelayGroup'", RelativeLayout.class);
    viewPf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCurrentSortModeTv = Utils.findRequiredViewAsType(source, R.id.hh, "field 'mCurrentSortModeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zq, "method 'onClick'");
    viewZq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.n9, "method 'onClick'");
    viewN9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.n_, "method 'onClick'");
    viewN_ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dh, "method 'onClick'");
    viewDh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.f9, "method 'onClick'");
    viewF9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a0n, "method 'onClick'");
    viewA0n = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppHideSettingActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentLockDelayStatusTv = null;
    target.mCurrentAutoHideConditionTv = null;
    target.mShortcutMarkSwitch = null;
    target.mShortcutMarkParent = null;
    target.mLockDelayGroupDv = null;
    target.mLockDelayGroup = null;
    target.mCurrentSortModeTv = null;

    viewPf.setOnClickListener(null);
    viewPf = null;
    viewZq.setOnClickListener(null);
    viewZq = null;
    viewN9.setOnClickListener(null);
    viewN9 = null;
    viewN_.setOnClickListener(null);
    viewN_ = null;
    viewDh.setOnClickListener(null);
    viewDh = null;
    viewF9.setOnClickListener(null);
    viewF9 = null;
    viewA0n.setOnClickListener(null);
    viewA0n = null;
  }
}
