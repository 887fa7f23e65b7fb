package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the switches and the two summary texts, and sends the eight row clicks to onClick.
 * unbind() undoes this and may run only once.
 */
public class SafeSettingActivity_ViewBinding implements Unbinder {

    private SafeSettingActivity target;

    private View viewYi;

    private View viewA21;

    private View viewLr;

    private View viewLt;

    private View viewX3;

    private View viewZ;

    private View viewOq;

    private View viewA4w;

    public SafeSettingActivity_ViewBinding(final SafeSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mLeftLockSwitch = Utils.findRequiredViewAsType(source, R.id.or, "field 'mLeftLockSwitch'", Switch.class);
        target.mFingerprintShowSwitch = Utils.findRequiredViewAsType(source, R.id.lu, "field 'mFingerprintShowSwitch'", Switch.class);
        target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, R.id.hd, "field 'mCurrentScreenOffActionTv'", TextView.class);
        target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, R.id.a22, "field 'mTempFileDeleteMechanismTv'", TextView.class);
        target.mFingerprintLockSwitch = Utils.findRequiredViewAsType(source, R.id.ls, "field 'mFingerprintLockSwitch'", Switch.class);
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
        view = Utils.findRequiredView(source, R.id.lr, "method 'onClick'");
        viewLr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt, "method 'onClick'");
        viewLt = view;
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
        view = Utils.findRequiredView(source, R.id.z_, "method 'onClick'");
        viewZ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oq, "method 'onClick'");
        viewOq = view;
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
    }

    @Override
    public void unbind() {
        SafeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftLockSwitch = null;
        target.mFingerprintShowSwitch = null;
        target.mCurrentScreenOffActionTv = null;
        target.mTempFileDeleteMechanismTv = null;
        target.mFingerprintLockSwitch = null;

        viewYi.setOnClickListener(null);
        viewYi = null;
        viewA21.setOnClickListener(null);
        viewA21 = null;
        viewLr.setOnClickListener(null);
        viewLr = null;
        viewLt.setOnClickListener(null);
        viewLt = null;
        viewX3.setOnClickListener(null);
        viewX3 = null;
        viewZ.setOnClickListener(null);
        viewZ = null;
        viewOq.setOnClickListener(null);
        viewOq = null;
        viewA4w.setOnClickListener(null);
        viewA4w = null;
    }
}
