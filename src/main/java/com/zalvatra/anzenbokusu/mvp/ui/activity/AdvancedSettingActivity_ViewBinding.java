package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the two switches and the status texts, and sends the four row clicks to onClick.
 * unbind() undoes this and may run only once.
 */
public class AdvancedSettingActivity_ViewBinding implements Unbinder {

    private AdvancedSettingActivity target;

    private View viewO6;

    private View viewSd;

    private View viewO3;

    private View viewYj;

    public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mScreenshotsForbidSwitch = Utils.findRequiredViewAsType(source, R.id.yl, "field 'mScreenshotsForbidSwitch'", Switch.class);
        target.mInstallDefendLine = Utils.findRequiredView(source, R.id.o4, "field 'mInstallDefendLine'");
        target.mInstallDefendSwitch = Utils.findRequiredViewAsType(source, R.id.o5, "field 'mInstallDefendSwitch'", Switch.class);
        target.mCurrentMockSpaceStatusTv = Utils.findRequiredViewAsType(source, R.id.ha, "field 'mCurrentMockSpaceStatusTv'", TextView.class);
        target.mCurrentIntruderShootStatusTv = Utils.findRequiredViewAsType(source, R.id.h7, "field 'mCurrentIntruderShootStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.o6, "method 'onClick'");
        viewO6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sd, "method 'onClick'");
        viewSd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.o3, "field 'mInstallDefendGroup' and method 'onClick'");
        target.mInstallDefendGroup = Utils.castView(view, R.id.o3, "field 'mInstallDefendGroup'", RelativeLayout.class);
        viewO3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.yj, "method 'onClick'");
        viewYj = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AdvancedSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScreenshotsForbidSwitch = null;
        target.mInstallDefendGroup = null;
        target.mInstallDefendLine = null;
        target.mInstallDefendSwitch = null;
        target.mCurrentMockSpaceStatusTv = null;
        target.mCurrentIntruderShootStatusTv = null;

        viewO6.setOnClickListener(null);
        viewO6 = null;
        viewSd.setOnClickListener(null);
        viewSd = null;
        viewO3.setOnClickListener(null);
        viewO3 = null;
        viewYj.setOnClickListener(null);
        viewYj = null;
    }
}
