package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * The three buttons send their clicks to onViewClicked, which tells them apart by id.
 */
public class FindLostFileActivity_ViewBinding implements Unbinder {
  private FindLostFileActivity target;

  private View lmView;

  private View lnView;

  private View l6View;

  public FindLostFileActivity_ViewBinding(final FindLostFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lm, "method 'onViewClicked'");
    lmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln, "method 'onViewClicked'");
    lnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l6, "method 'onViewClicked'");
    l6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lmView.setOnClickListener(null);
    lmView = null;
    lnView.setOnClickListener(null);
    lnView = null;
    l6View.setOnClickListener(null);
    l6View = null;
  }
}
