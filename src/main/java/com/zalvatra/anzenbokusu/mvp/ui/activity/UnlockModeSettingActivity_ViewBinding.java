package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * The unlock-mode row, the switch rows and the two change-password links send their clicks to
 * onClick, which tells them apart by id.
 */
public class UnlockModeSettingActivity_ViewBinding implements Unbinder {
    private UnlockModeSettingActivity target;

    private View a4vView;
    private View tvView;
    private View cfView;
    private View xuView;
    private View a2qView;
    private View a5cView;
    private View vdView;
    private View cbView;

    public UnlockModeSettingActivity_ViewBinding(final UnlockModeSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTimeUnlockGroup = Utils.findRequiredViewAsType(source, R.id.a2u, "field 'mTimeUnlockGroup'", LinearLayout.class);
        target.mGestureUnlockGroup = Utils.findRequiredViewAsType(source, R.id.mj, "field 'mGestureUnlockGroup'", LinearLayout.class);
        target.mNumberUnlockGroup = Utils.findRequiredViewAsType(source, R.id.tx, "field 'mNumberUnlockGroup'", LinearLayout.class);
        target.mCurrentLockModeTv = Utils.findRequiredViewAsType(source, R.id.h_, "field 'mCurrentLockModeTv'", TextView.class);
        target.mPatternVisibleSwitch = Utils.findRequiredViewAsType(source, R.id.ve, "field 'mPatternVisibleSwitch'", Switch.class);
        target.mVibrateFeedbackSwitch = Utils.findRequiredViewAsType(source, R.id.a5d, "field 'mVibrateFeedbackSwitch'", Switch.class);
        target.mNumberRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.tw, "field 'mNumberRandomKeyboardSwitch'", Switch.class);
        target.mReversePasswordSwitch = Utils.findRequiredViewAsType(source, R.id.xv, "field 'mReversePasswordSwitch'", Switch.class);
        target.mTimeRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.a2r, "field 'mTimeRandomKeyboardSwitch'", Switch.class);
        view = Utils.findRequiredView(source, R.id.a4v, "method 'onClick'");
        a4vView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv, "method 'onClick'");
        tvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cf, "method 'onClick'");
        cfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.xu, "method 'onClick'");
        xuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a2q, "method 'onClick'");
        a2qView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5c, "method 'onClick'");
        a5cView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vd, "method 'onClick'");
        vdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb, "method 'onClick'");
        cbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UnlockModeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeUnlockGroup = null;
        target.mGestureUnlockGroup = null;
        target.mNumberUnlockGroup = null;
        target.mCurrentLockModeTv = null;
        target.mPatternVisibleSwitch = null;
        target.mVibrateFeedbackSwitch = null;
        target.mNumberRandomKeyboardSwitch = null;
        target.mReversePasswordSwitch = null;
        target.mTimeRandomKeyboardSwitch = null;

        a4vView.setOnClickListener(null);
        a4vView = null;
        tvView.setOnClickListener(null);
        tvView = null;
        cfView.setOnClickListener(null);
        cfView = null;
        xuView.setOnClickListener(null);
        xuView = null;
        a2qView.setOnClickListener(null);
        a2qView = null;
        a5cView.setOnClickListener(null);
        a5cView = null;
        vdView.setOnClickListener(null);
        vdView = null;
        cbView.setOnClickListener(null);
        cbView = null;
    }
}
