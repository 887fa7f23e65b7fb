package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusufake.R;

public class AddHideAppActivity_ViewBinding implements Unbinder {
  private AddHideAppActivity target;

  private View viewKk;

  /**
   * Binds the fab, the tabs and the pager; the fab's clicks go to onClick.
   */
  public AddHideAppActivity_ViewBinding(final AddHideAppActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kk, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.kk, "field 'mFabBtn'", FloatingActionButton.class);
    viewKk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.a1p, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a5n, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddHideAppActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFabBtn = null;
    target.mTab = null;
    target.mViewPager = null;

    viewKk.setOnClickListener(null);
    viewKk = null;
  }
}
