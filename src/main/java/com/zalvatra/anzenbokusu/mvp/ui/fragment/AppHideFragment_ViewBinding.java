package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufake.R;

public class AppHideFragment_ViewBinding implements Unbinder {
  private AppHideFragment target;

  private View viewKk;

  /**
   * Every view is required. A missing id or a wrong view type throws right away. The fab's clicks
   * go to onViewClicked.
   */
  public AppHideFragment_ViewBinding(final AppHideFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.a00, "field 'mSideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.kk, "field 'mFabBtn' and method 'onViewClicked'");
    target.mFabBtn = Utils.castView(view, R.id.kk, "field 'mFabBtn'", FloatingActionButton.class);
    viewKk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.dk, "field 'mBackground'", FrameLayout.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
    target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.wf, "field 'mProgressMsgTv'", TextView.class);

    Context context = source.getContext();
    target.mTextColorBlack = ContextCompat.getColor(context, R.color.c9);
  }

  @Override
  public void unbind() {
    AppHideFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mFabBtn = null;
    target.mBackground = null;
    target.mProgressGroup = null;
    target.mProgressMsgTv = null;

    viewKk.setOnClickListener(null);
    viewKk = null;
  }
}
