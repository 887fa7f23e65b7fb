/*
 * Binds and releases the RecyclerView and Toolbar fields of CalculatorThemeSelectActivity. The
 * constructor finds each view by id under the given root, and unbind nulls both fields once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class CalculatorThemeSelectActivity_ViewBinding implements Unbinder {
  private CalculatorThemeSelectActivity target;

  public CalculatorThemeSelectActivity_ViewBinding(CalculatorThemeSelectActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another class; the quoted text names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a37, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CalculatorThemeSelectActivity target = this.target;
    // Target is cleared on the first call, so a repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
