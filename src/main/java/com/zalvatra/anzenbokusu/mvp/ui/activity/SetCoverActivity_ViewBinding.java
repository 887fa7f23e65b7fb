package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the cover switch, the progress group and the grid.
 */
public class SetCoverActivity_ViewBinding implements Unbinder {
  private SetCoverActivity target;

  public SetCoverActivity_ViewBinding(SetCoverActivity target, View source) {
    this.target = target;

    target.mSetCoverSwitch = Utils.findRequiredViewAsType(source, R.id.zk, "field 'mSetCoverSwitch'", Switch.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetCoverSwitch = null;
    target.mProgressGroup = null;
    target.mRecyclerView = null;
  }
}
