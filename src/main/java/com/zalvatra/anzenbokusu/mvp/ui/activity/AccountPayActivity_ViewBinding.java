package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.cardview.widget.CardView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the plan cards, price texts and pay button, and sends the ten clicks (plans, pay,
 * already paid, copy fields, open Alipay) to onViewClicked. unbind() may run only once.
 */
public class AccountPayActivity_ViewBinding implements Unbinder {

    private AccountPayActivity target;

    private View viewVj;

    private View viewVn;

    private View viewVr;

    private View viewVv;

    private View viewVf;

    private View viewCa;

    private View viewUu;

    private View viewUt;

    private View viewUm;

    private View viewUn;

    public AccountPayActivity_ViewBinding(final AccountPayActivity target, View source) {
        this.target = target;

        View view;
        target.mOtherPayGroup = Utils.findRequiredViewAsType(source, R.id.up, "field 'mOtherPayGroup'", LinearLayout.class);
        target.mPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.w0, "field 'mPayMoneyTv'", TextView.class);
        target.mPayMoneyLlyt = Utils.findRequiredViewAsType(source, R.id.vh, "field 'mPayMoneyLlyt'", RelativeLayout.class);
        target.mBargainSaleMsgTv = Utils.findRequiredViewAsType(source, R.id.du, "field 'mBargainSaleMsgTv'", TextView.class);
        target.mButtonPb = Utils.findRequiredViewAsType(source, R.id.et, "field 'mButtonPb'", CircleProgressBar.class);
        target.mPayPlan180Tv = Utils.findRequiredViewAsType(source, R.id.vm, "field 'mPayPlan180Tv'", TextView.class);
        target.mPayPlan360Tv = Utils.findRequiredViewAsType(source, R.id.vq, "field 'mPayPlan360Tv'", TextView.class);
        target.mPayPlanLifelongTv = Utils.findRequiredViewAsType(source, R.id.vz, "field 'mPayPlanLifelongTv'", TextView.class);
        target.mPayPlanLifelongIv = Utils.findRequiredViewAsType(source, R.id.vu, "field 'mPayPlanLifelongIv'", ImageView.class);
        target.mPayPlanLifelongPlusIv = Utils.findRequiredViewAsType(source, R.id.vx, "field 'mPayPlanLifelongPlusIv'", ImageView.class);
        target.mPayPlanLifelongPlusTv = Utils.findRequiredViewAsType(source, R.id.vy, "field 'mPayPlanLifelongPlusTv'", TextView.class);
        target.mPayPlan180Iv = Utils.findRequiredViewAsType(source, R.id.vl, "field 'mPayPlan180Iv'", ImageView.class);
        target.mPayPlan360Iv = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mPayPlan360Iv'", ImageView.class);
        target.mPayPlanLifelongDeleteTv = Utils.findRequiredViewAsType(source, R.id.vs, "field 'mPayPlanLifelongDeleteTv'", TextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.a2v, "field 'mTipTv'", TextView.class);
        target.mOtherPayExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.uo, "field 'mOtherPayExplanation2Tv'", TextView.class);
        target.mOtherPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.us, "field 'mOtherPayMoneyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vj, "field 'mPayPlan180Cv' and method 'onViewClicked'");
        target.mPayPlan180Cv = Utils.castView(view, R.id.vj, "field 'mPayPlan180Cv'", CardView.class);
        viewVj = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vn, "field 'mPayPlan360Cv' and method 'onViewClicked'");
        target.mPayPlan360Cv = Utils.castView(view, R.id.vn, "field 'mPayPlan360Cv'", CardView.class);
        viewVn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vr, "field 'mPayPlanLifelongCv' and method 'onViewClicked'");
        target.mPayPlanLifelongCv = Utils.castView(view, R.id.vr, "field 'mPayPlanLifelongCv'", CardView.class);
        viewVr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vv, "method 'onViewClicked'");
        viewVv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vf, "field 'mPayBtn' and method 'onViewClicked'");
        target.mPayBtn = Utils.castView(view, R.id.vf, "field 'mPayBtn'", Button.class);
        viewVf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ca, "method 'onViewClicked'");
        viewCa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uu, "method 'onViewClicked'");
        viewUu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ut, "method 'onViewClicked'");
        viewUt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.um, "method 'onViewClicked'");
        viewUm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.un, "method 'onViewClicked'");
        viewUn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtherPayGroup = null;
        target.mPayMoneyTv = null;
        target.mPayMoneyLlyt = null;
        target.mPayBtn = null;
        target.mBargainSaleMsgTv = null;
        target.mButtonPb = null;
        target.mPayPlan180Cv = null;
        target.mPayPlan180Tv = null;
        target.mPayPlan360Cv = null;
        target.mPayPlan360Tv = null;
        target.mPayPlanLifelongCv = null;
        target.mPayPlanLifelongTv = null;
        target.mPayPlanLifelongIv = null;
        target.mPayPlanLifelongPlusIv = null;
        target.mPayPlanLifelongPlusTv = null;
        target.mPayPlan180Iv = null;
        target.mPayPlan360Iv = null;
        target.mPayPlanLifelongDeleteTv = null;
        target.mTipTv = null;
        target.mOtherPayExplanation2Tv = null;
        target.mOtherPayMoneyTv = null;

        viewVj.setOnClickListener(null);
        viewVj = null;
        viewVn.setOnClickListener(null);
        viewVn = null;
        viewVr.setOnClickListener(null);
        viewVr = null;
        viewVv.setOnClickListener(null);
        viewVv = null;
        viewVf.setOnClickListener(null);
        viewVf = null;
        viewCa.setOnClickListener(null);
        viewCa = null;
        viewUu.setOnClickListener(null);
        viewUu = null;
        viewUt.setOnClickListener(null);
        viewUt = null;
        viewUm.setOnClickListener(null);
        viewUm = null;
        viewUn.setOnClickListener(null);
        viewUn = null;
    }
}
