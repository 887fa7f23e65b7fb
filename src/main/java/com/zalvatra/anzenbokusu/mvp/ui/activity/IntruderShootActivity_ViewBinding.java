/*
 * Wires an IntruderShootActivity to views found in a source hierarchy: the constructor stores four
 * view references on the activity and routes clicks on one view to its onViewClicked method.
 * Unbind reverses both steps and may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class IntruderShootActivity_ViewBinding implements Unbinder {
    private IntruderShootActivity target;

    /**
     * Kept so unbind can detach the listener the constructor attached.
     */
    private View clickableView;

    public IntruderShootActivity_ViewBinding(final IntruderShootActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is missing or the view has another type.
        target.mIntruderShootNoOpenGroup = Utils.findRequiredViewAsType(source, R.id.o8, "field 'mIntruderShootNoOpenGroup'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.x8, "field 'mRecyclerViewGroup'", FrameLayout.class);
        target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.g_, "method 'onViewClicked'");
        clickableView = view;
        // The debouncing listener ignores a repeat click that arrives too soon after the previous
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        IntruderShootActivity target = this.target;
        // Nulling the stored target makes a second unbind call reach this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIntruderShootNoOpenGroup = null;
        target.mRecyclerView = null;
        target.mRecyclerViewGroup = null;
        target.mProgressGroup = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
