package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the logo and the open and close buttons; both buttons call onViewClicked.
 * unbind() undoes this and may run only once.
 */
public class FakeIconPremiumSettingActivity_ViewBinding implements Unbinder {

    private FakeIconPremiumSettingActivity target;

    private View viewG2;

    private View viewU;

    public FakeIconPremiumSettingActivity_ViewBinding(final FakeIconPremiumSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.kp, "field 'mFakeIconLogoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.g2, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
        target.mCloseFakeIconBtn = Utils.castView(view, R.id.g2, "field 'mCloseFakeIconBtn'", Button.class);
        viewG2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.u_, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
        target.mOpenFakeIconBtn = Utils.castView(view, R.id.u_, "field 'mOpenFakeIconBtn'", Button.class);
        viewU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FakeIconPremiumSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeIconLogoIv = null;
        target.mOpenFakeIconBtn = null;
        target.mCloseFakeIconBtn = null;

        viewG2.setOnClickListener(null);
        viewG2 = null;
        viewU.setOnClickListener(null);
        viewU = null;
    }
}
