/*
 * Binds RecyclerBinFragment's recycler view and progress group from a source view by id;
 * findRequiredViewAsType is used for both, so each must be present with the expected type. unbind
 * nulls both fields and allows only one call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class RecyclerBinFragment_ViewBinding implements Unbinder {
  private RecyclerBinFragment target;

  public RecyclerBinFragment_ViewBinding(RecyclerBinFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecyclerBinFragment target = this.target;
    // Because target is cleared on the first unbind, this check turns any repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
