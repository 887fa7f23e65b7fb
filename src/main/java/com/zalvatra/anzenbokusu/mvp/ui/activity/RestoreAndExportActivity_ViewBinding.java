/*
 * Connects the restore and export views of the layout to RestoreAndExportActivity.onViewClicked
 * through debounced listeners. It keeps both views so that unbind can detach the listeners and
 * release them. unbind must be called at most once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class RestoreAndExportActivity_ViewBinding implements Unbinder {
    /**
     * The field is null after unbind, and that is how a second unbind is detected.
     */
    private RestoreAndExportActivity target;

    private View exportView;
    private View restoreView;

    public RestoreAndExportActivity_ViewBinding(final RestoreAndExportActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text
        // appears in that error message.
        view = Utils.findRequiredView(source, R.id.lc, "method 'onViewClicked'");
        restoreView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.l0, "method 'onViewClicked'");
        exportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        final RestoreAndExportActivity localTarget = this.target;
        // A second call fails here instead of silently doing nothing.
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The listeners hold the activity through the captured target, so clearing them stops the
        // views from keeping the activity alive.
        this.restoreView.setOnClickListener(null);
        this.restoreView = null;
        this.exportView.setOnClickListener(null);
        this.exportView = null;
    }
}
