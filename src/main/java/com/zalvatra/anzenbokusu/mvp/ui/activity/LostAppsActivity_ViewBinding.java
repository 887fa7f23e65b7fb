package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufake.R;

public class LostAppsActivity_ViewBinding implements Unbinder {
  private LostAppsActivity target;

  private View viewKk;

  /**
   * Binds the list, the progress, the side bar and the fab; the fab's clicks go to onClick.
   */
  public LostAppsActivity_ViewBinding(final LostAppsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.a00, "field 'mSideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.kk, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.kk, "field 'mFabBtn'", FloatingActionButton.class);
    viewKk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LostAppsActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mSideBar = null;
    target.mFabBtn = null;

    viewKk.setOnClickListener(null);
    viewKk = null;
  }
}
