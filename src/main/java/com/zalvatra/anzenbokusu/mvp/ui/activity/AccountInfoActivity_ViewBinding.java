package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the account rows (avatar, name, e-mail, VIP mark and status, device binding) and sends
 * the eight row clicks to onViewClicked. unbind() undoes this and may run only once.
 */
public class AccountInfoActivity_ViewBinding implements Unbinder {

    private AccountInfoActivity target;

    private View viewPr;

    private View viewA4j;

    private View viewCc;

    private View viewOh;

    private View viewBt;

    private View viewA51;

    private View viewAq;

    private View viewB1;

    public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mAccountEmailTv = Utils.findRequiredViewAsType(source, R.id.as, "field 'mAccountEmailTv'", TextView.class);
        target.mUnbindDetailTv = Utils.findRequiredViewAsType(source, R.id.a4i, "field 'mUnbindDetailTv'", TextView.class);
        target.mUnbindGroupLine = Utils.findRequiredView(source, R.id.a4k, "field 'mUnbindGroupLine'");
        target.mUpdateAccountLine = Utils.findRequiredView(source, R.id.a53, "field 'mUpdateAccountLine'");
        target.mVipMarkIv = Utils.findRequiredViewAsType(source, R.id.a5q, "field 'mVipMarkIv'", ImageView.class);
        target.mAccountStatusTv = Utils.findRequiredViewAsType(source, R.id.b3, "field 'mAccountStatusTv'", TextView.class);
        target.mVipEndTimeTv = Utils.findRequiredViewAsType(source, R.id.a5p, "field 'mVipEndTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pr, "method 'onViewClicked'");
        viewPr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a4j, "field 'mUnbindGroup' and method 'onViewClicked'");
        target.mUnbindGroup = Utils.castView(view, R.id.a4j, "field 'mUnbindGroup'", RelativeLayout.class);
        viewA4j = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cc, "method 'onViewClicked'");
        viewCc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oh, "field 'mJoinQqGroup' and method 'onViewClicked'");
        target.mJoinQqGroup = Utils.castView(view, R.id.oh, "field 'mJoinQqGroup'", LinearLayout.class);
        viewOh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt, "field 'mActiveCodeGroup' and method 'onViewClicked'");
        target.mActiveCodeGroup = Utils.castView(view, R.id.bt, "field 'mActiveCodeGroup'", LinearLayout.class);
        viewBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a51, "field 'mUpdateAccountGroup' and method 'onViewClicked'");
        target.mUpdateAccountGroup = Utils.castView(view, R.id.a51, "field 'mUpdateAccountGroup'", RelativeLayout.class);
        viewA51 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aq, "field 'mAccountAvatarIv' and method 'onViewClicked'");
        target.mAccountAvatarIv = Utils.castView(view, R.id.aq, "field 'mAccountAvatarIv'", ImageView.class);
        viewAq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b1, "field 'mAccountNameTv' and method 'onViewClicked'");
        target.mAccountNameTv = Utils.castView(view, R.id.b1, "field 'mAccountNameTv'", TextView.class);
        viewB1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCollapsingToolbar = null;
        target.mAccountAvatarIv = null;
        target.mAccountEmailTv = null;
        target.mUnbindGroup = null;
        target.mUnbindDetailTv = null;
        target.mUnbindGroupLine = null;
        target.mUpdateAccountGroup = null;
        target.mUpdateAccountLine = null;
        target.mAccountNameTv = null;
        target.mVipMarkIv = null;
        target.mAccountStatusTv = null;
        target.mVipEndTimeTv = null;
        target.mJoinQqGroup = null;
        target.mActiveCodeGroup = null;

        viewPr.setOnClickListener(null);
        viewPr = null;
        viewA4j.setOnClickListener(null);
        viewA4j = null;
        viewCc.setOnClickListener(null);
        viewCc = null;
        viewOh.setOnClickListener(null);
        viewOh = null;
        viewBt.setOnClickListener(null);
        viewBt = null;
        viewA51.setOnClickListener(null);
        viewA51 = null;
        viewAq.setOnClickListener(null);
        viewAq = null;
        viewB1.setOnClickListener(null);
        viewB1 = null;
    }
}
