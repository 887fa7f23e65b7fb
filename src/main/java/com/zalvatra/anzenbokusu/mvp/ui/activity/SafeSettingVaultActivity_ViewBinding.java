/*
 * Binds an activity's layout to that activity: two text views are assigned to its fields, and five
 * views have their clicks sent to its single onClick method. The constructor does all lookups and
 * listener setup. unbind reverses that work and may run only once per binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class SafeSettingVaultActivity_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can clear the activity's fields; it is set to null on unbind, which marks the
     * binding as cleared.
     */
    private SafeSettingVaultActivity target;

    /**
     * Each click view is kept so unbind can detach its listener.
     */
    private View viewYi;

    private View viewA21;

    private View viewA4w;

    private View viewZ;

    private View viewX3;

    public SafeSettingVaultActivity_ViewBinding(final SafeSettingVaultActivity target, View source) {
        this.target = target;

        View view;
        // This lookup throws if the id is missing or the view is not a TextView, and the message
        // names the field.
        target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, R.id.hd, "field 'mCurrentScreenOffActionTv'", TextView.class);
        target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, R.id.a22, "field 'mTempFileDeleteMechanismTv'", TextView.class);
        // All five views call the same target.onClick, so that method must tell them apart by the
        // view passed in. Rapid taps are debounced across these listeners.
        view = Utils.findRequiredView(source, R.id.yi, "method 'onClick'");
        viewYi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a21, "method 'onClick'");
        viewA21 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a4w, "method 'onClick'");
        viewA4w = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.z_, "method 'onClick'");
        viewZ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.x3, "method 'onClick'");
        viewX3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SafeSettingVaultActivity target = this.target;
        // A second unbind call fails here instead of running into null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentScreenOffActionTv = null;
        target.mTempFileDeleteMechanismTv = null;

        // Removing listeners drops the anonymous listeners that still reference the target.
        viewYi.setOnClickListener(null);
        viewYi = null;
        viewA21.setOnClickListener(null);
        viewA21 = null;
        viewA4w.setOnClickListener(null);
        viewA4w = null;
        viewZ.setOnClickListener(null);
        viewZ = null;
        viewX3.setOnClickListener(null);
        viewX3 = null;
    }
}
