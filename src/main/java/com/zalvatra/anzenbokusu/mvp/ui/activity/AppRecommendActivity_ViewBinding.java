/*
 * Looks up the recycler view x7 and the progress group wd in the source view and stores them in
 * the activity's fields. unbind nulls both fields and the target again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class AppRecommendActivity_ViewBinding implements Unbinder {
  private AppRecommendActivity target;

  public AppRecommendActivity_ViewBinding(AppRecommendActivity target, View source) {
    this.target = target;

    // The description string names the field in the library's error when the view cannot be found
    // or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AppRecommendActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
