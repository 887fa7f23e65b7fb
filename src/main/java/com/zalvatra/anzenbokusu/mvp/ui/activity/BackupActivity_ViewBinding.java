/*
 * Attaches one click handler, the activity's onViewClicked, to the two views dm and xk. That
 * method gets the clicked view, so it has to tell the two apart by it. Debouncing listeners drop
 * rapid repeat clicks. unbind detaches both listeners, drops the view references and throws if
 * called twice.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  /**
   * Both views are kept only so that unbind can remove their listeners.
   */
  private View dmView;

  private View xkView;

  public BackupActivity_ViewBinding(final BackupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dm, "method 'onViewClicked'");
    dmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter captured by the listener, not the field that
        // unbind nulls.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xk, "method 'onViewClicked'");
    xkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dmView.setOnClickListener(null);
    dmView = null;
    xkView.setOnClickListener(null);
    xkView = null;
  }
}
