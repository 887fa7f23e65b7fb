package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the encrypt button, the progress group and the list, and sends the button's clicks to
 * onClick().
 */
public class SelectEncryptFileActivity_ViewBinding implements Unbinder {
  private SelectEncryptFileActivity target;

  private View kkView;

  public SelectEncryptFileActivity_ViewBinding(final SelectEncryptFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kk, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.kk, "field 'mFabBtn'", MaterialButton.class);
    kkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectEncryptFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFabBtn = null;
    target.mProgressGroup = null;
    target.mRecyclerView = null;

    kkView.setOnClickListener(null);
    kkView = null;
  }
}
