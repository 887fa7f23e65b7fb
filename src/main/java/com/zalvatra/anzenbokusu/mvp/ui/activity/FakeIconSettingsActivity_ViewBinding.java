package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the disguise status texts, switches and rows, and sends the ten row clicks to
 * onViewClicked. unbind() undoes this and may run only once.
 */
public class FakeIconSettingsActivity_ViewBinding implements Unbinder {

    private FakeIconSettingsActivity target;

    private View viewC9;

    private View viewNg;

    private View viewI;

    private View viewNw;

    private View viewWg;

    private View viewWo;

    private View viewKn;

    private View viewFf;

    private View viewKl;

    private View viewKq;

    public FakeIconSettingsActivity_ViewBinding(final FakeIconSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mCurrentFakeIconPremiumStatusTv = Utils.findRequiredViewAsType(source, R.id.h4, "field 'mCurrentFakeIconPremiumStatusTv'", TextView.class);
        target.mCurrentFakeIconStatusTv = Utils.findRequiredViewAsType(source, R.id.h5, "field 'mCurrentFakeIconStatusTv'", TextView.class);
        target.mCurrentFakeCalculatorIconStatusTv = Utils.findRequiredViewAsType(source, R.id.h3, "field 'mCurrentFakeCalculatorIconStatusTv'", TextView.class);
        target.mCurrentHideIconStatusTv = Utils.findRequiredViewAsType(source, R.id.h6, "field 'mCurrentHideIconStatusTv'", TextView.class);
        target.mAllowFingerprintUnlockFakeSwitch = Utils.findRequiredViewAsType(source, R.id.c_, "field 'mAllowFingerprintUnlockFakeSwitch'", Switch.class);
        target.mIncorrectFingerprintGoHomeSwitch = Utils.findRequiredViewAsType(source, R.id.nx, "field 'mIncorrectFingerprintGoHomeSwitch'", Switch.class);
        target.mDialNeedUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.ia, "field 'mDialNeedUnlockSwitch'", Switch.class);
        target.mProhibitLongPressTileUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.wh, "field 'mProhibitLongPressTileUnlockSwitch'", Switch.class);
        target.mQuickUnlockTypeTv = Utils.findRequiredViewAsType(source, R.id.wp, "field 'mQuickUnlockTypeTv'", TextView.class);
        target.mHideAppIconTv = Utils.findRequiredViewAsType(source, R.id.nd, "field 'mHideAppIconTv'", TextView.class);
        target.mFakeCalculatorIconGroupDivider = Utils.findRequiredView(source, R.id.km, "field 'mFakeCalculatorIconGroupDivider'");
        target.mFakeIconGroupDivider = Utils.findRequiredView(source, R.id.ko, "field 'mFakeIconGroupDivider'");
        target.mFakeIconPremiumGroupDivider = Utils.findRequiredView(source, R.id.kr, "field 'mFakeIconPremiumGroupDivider'");
        target.mCalculatorIv = Utils.findRequiredViewAsType(source, R.id.f5, "field 'mCalculatorIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.c9, "method 'onViewClicked'");
        viewC9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ng, "method 'onViewClicked'");
        viewNg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.i_, "field 'mDialNeedUnlockGroup' and method 'onViewClicked'");
        target.mDialNeedUnlockGroup = Utils.castView(view, R.id.i_, "field 'mDialNeedUnlockGroup'", RelativeLayout.class);
        viewI = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nw, "method 'onViewClicked'");
        viewNw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wg, "method 'onViewClicked'");
        viewWg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wo, "method 'onViewClicked'");
        viewWo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kn, "field 'mFakeIconGroup' and method 'onViewClicked'");
        target.mFakeIconGroup = Utils.castView(view, R.id.kn, "field 'mFakeIconGroup'", RelativeLayout.class);
        viewKn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ff, "field 'mChangeCalIconGroup' and method 'onViewClicked'");
        target.mChangeCalIconGroup = Utils.castView(view, R.id.ff, "field 'mChangeCalIconGroup'", RelativeLayout.class);
        viewFf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kl, "field 'mFakeCalculatorIconGroup' and method 'onViewClicked'");
        target.mFakeCalculatorIconGroup = Utils.castView(view, R.id.kl, "field 'mFakeCalculatorIconGroup'", RelativeLayout.class);
        viewKl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kq, "field 'mFakeIconPremiumGroup' and method 'onViewClicked'");
        target.mFakeIconPremiumGroup = Utils.castView(view, R.id.kq, "field 'mFakeIconPremiumGroup'", RelativeLayout.class);
        viewKq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FakeIconSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentFakeIconPremiumStatusTv = null;
        target.mCurrentFakeIconStatusTv = null;
        target.mCurrentFakeCalculatorIconStatusTv = null;
        target.mCurrentHideIconStatusTv = null;
        target.mAllowFingerprintUnlockFakeSwitch = null;
        target.mIncorrectFingerprintGoHomeSwitch = null;
        target.mDialNeedUnlockSwitch = null;
        target.mProhibitLongPressTileUnlockSwitch = null;
        target.mQuickUnlockTypeTv = null;
        target.mHideAppIconTv = null;
        target.mDialNeedUnlockGroup = null;
        target.mFakeCalculatorIconGroupDivider = null;
        target.mFakeCalculatorIconGroup = null;
        target.mFakeIconGroupDivider = null;
        target.mFakeIconGroup = null;
        target.mFakeIconPremiumGroupDivider = null;
        target.mFakeIconPremiumGroup = null;
        target.mCalculatorIv = null;
        target.mChangeCalIconGroup = null;

        viewC9.setOnClickListener(null);
        viewC9 = null;
        viewNg.setOnClickListener(null);
        viewNg = null;
        viewI.setOnClickListener(null);
        viewI = null;
        viewNw.setOnClickListener(null);
        viewNw = null;
        viewWg.setOnClickListener(null);
        viewWg = null;
        viewWo.setOnClickListener(null);
        viewWo = null;
        viewKn.setOnClickListener(null);
        viewKn = null;
        viewFf.setOnClickListener(null);
        viewFf = null;
        viewKl.setOnClickListener(null);
        viewKl = null;
        viewKq.setOnClickListener(null);
        viewKq = null;
    }
}
