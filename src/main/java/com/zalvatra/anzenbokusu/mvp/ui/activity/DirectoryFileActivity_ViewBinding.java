package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the list and the add button, sends the button's clicks to onClick() and reads the two
 * select-all titles.
 */
public class DirectoryFileActivity_ViewBinding implements Unbinder {
  private DirectoryFileActivity target;

  private View kkView;

  public DirectoryFileActivity_ViewBinding(final DirectoryFileActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.kk, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.kk, "field 'mFabBtn'", MaterialButton.class);
    kkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mAllSelect = res.getString(R.string.a78);
    target.mDeselect = res.getString(R.string.a7b);
  }

  @Override
  public void unbind() {
    DirectoryFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabBtn = null;

    kkView.setOnClickListener(null);
    kkView = null;
  }
}
