package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the address bar, the controller buttons, the web view parent and the full-screen button,
 * and sends the six clicks to onViewClicked. unbind() undoes all of this and may run only once.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewBack;
  private View viewForward;
  private View viewRefresh;
  private View viewFullScreen;
  private View viewGo;
  private View viewCancelFullScreen;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.yy, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ei, "field 'mBrowserControllerGoIvb' and method 'onViewClicked'");
    target.mBrowserControllerGoIvb = Utils.castView(view, R.id.ei, "field 'mBrowserControllerGoIvb'", ImageView.class);
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ef, "field 'mBrowserControllerBackIvb' and method 'onViewClicked'");
    target.mBrowserControllerBackIvb = Utils.castView(view, R.id.ef, "field 'mBrowserControllerBackIvb'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eg, "field 'mBrowserControllerForwardIvb' and method 'onViewClicked'");
    target.mBrowserControllerForwardIvb = Utils.castView(view, R.id.eg, "field 'mBrowserControllerForwardIvb'", ImageView.class);
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ek, "field 'mBrowserControllerRefreshIvb' and method 'onViewClicked'");
    target.mBrowserControllerRefreshIvb = Utils.castView(view, R.id.ek, "field 'mBrowserControllerRefreshIvb'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBrowserControllerGroup = Utils.findRequiredViewAsType(source, R.id.ej, "field 'mBrowserControllerGroup'", LinearLayout.class);
    target.mParentGroup = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mParentGroup'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.de, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.f_, "field 'mCancelFullScreenBtn' and method 'onViewClicked'");
    target.mCancelFullScreenBtn = Utils.castView(view, R.id.f_, "field 'mCancelFullScreenBtn'", Button.class);
    viewCancelFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eh, "method 'onViewClicked'");
    viewFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mBrowserControllerGoIvb = null;
    target.mBrowserControllerBackIvb = null;
    target.mBrowserControllerForwardIvb = null;
    target.mBrowserControllerRefreshIvb = null;
    target.mBrowserControllerGroup = null;
    target.mParentGroup = null;
    target.mAppBarLayout = null;
    target.mCancelFullScreenBtn = null;

    viewGo.setOnClickListener(null);
    viewGo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewCancelFullScreen.setOnClickListener(null);
    viewCancelFullScreen = null;
    viewFullScreen.setOnClickListener(null);
    viewFullScreen = null;
  }
}
