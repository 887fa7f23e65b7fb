package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class HideAppIconActivity_ViewBinding implements Unbinder {
  private HideAppIconActivity target;

  private View viewHb;

  private View viewA15;

  private View viewNb;

  /**
   * Binds the texts and the switch. The start number and copy rows go to onViewClicked(View), a
   * long press on the copy row to onLongClick(), the switch row to onViewClicked().
   */
  public HideAppIconActivity_ViewBinding(final HideAppIconActivity target, View source) {
    this.target = target;

    View view;
    target.mHideWayBrowserExplanationTv = Utils.findRequiredViewAsType(source, R.id.nh, "field 'mHideWayBrowserExplanationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hb, "field 'mCurrentStartNumberTv' and method 'onViewClicked'");
    target.mCurrentStartNumberTv = Utils.castView(view, R.id.hb, "field 'mCurrentStartNumberTv'", TextView.class);
    viewHb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCurrentOpenNumberTv2 = Utils.findRequiredViewAsType(source, R.id.hc, "field 'mCurrentOpenNumberTv2'", TextView.class);
    target.mHideAppIconSwitch = Utils.findRequiredViewAsType(source, R.id.nc, "field 'mHideAppIconSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.a15, "method 'onViewClicked' and method 'onLongClick'");
    viewA15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nb, "method 'onViewClicked'");
    viewNb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HideAppIconActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideWayBrowserExplanationTv = null;
    target.mCurrentStartNumberTv = null;
    target.mCurrentOpenNumberTv2 = null;
    target.mHideAppIconSwitch = null;

    viewHb.setOnClickListener(null);
    viewHb = null;
    viewA15.setOnClickListener(null);
    viewA15.setOnLongClickListener(null);
    viewA15 = null;
    viewNb.setOnClickListener(null);
    viewNb = null;
  }
}
