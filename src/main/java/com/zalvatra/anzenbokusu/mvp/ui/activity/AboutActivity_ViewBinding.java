package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the version, links and "my apps" rows, the logo and the collapsing toolbar, and sends
 * the seven row clicks to onViewClicked. unbind() undoes this and may run only once.
 */
public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;

    private View viewA1e;

    private View viewWa;

    private View viewN5;

    private View viewSp;

    private View viewGy;

    private View viewA5;

    private View viewA5b;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.a5a, "field 'mVersionTv'", TextView.class);
        target.mAndroidLinksDv = Utils.findRequiredView(source, R.id.ci, "field 'mAndroidLinksDv'");
        target.mAndroidLinksTv = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mAndroidLinksTv'", TextView.class);
        target.mMyAppsDvTv = Utils.findRequiredView(source, R.id.sn, "field 'mMyAppsDvTv'");
        target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.pp, "field 'mLogoIv'", ImageView.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        view = Utils.findRequiredView(source, R.id.a1e, "method 'onViewClicked'");
        viewA1e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wa, "method 'onViewClicked'");
        viewWa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.n5, "method 'onViewClicked'");
        viewN5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sp, "field 'mMyAppsTv' and method 'onViewClicked'");
        target.mMyAppsTv = Utils.castView(view, R.id.sp, "field 'mMyAppsTv'", TextView.class);
        viewSp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gy, "method 'onViewClicked'");
        viewGy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5_, "method 'onViewClicked'");
        viewA5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5b, "field 'mVersionUpdateTv' and method 'onViewClicked'");
        target.mVersionUpdateTv = Utils.castView(view, R.id.a5b, "field 'mVersionUpdateTv'", TextView.class);
        viewA5b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVersionTv = null;
        target.mAndroidLinksDv = null;
        target.mAndroidLinksTv = null;
        target.mMyAppsDvTv = null;
        target.mMyAppsTv = null;
        target.mLogoIv = null;
        target.mCollapsingToolbar = null;
        target.mVersionUpdateTv = null;

        viewA1e.setOnClickListener(null);
        viewA1e = null;
        viewWa.setOnClickListener(null);
        viewWa = null;
        viewN5.setOnClickListener(null);
        viewN5 = null;
        viewSp.setOnClickListener(null);
        viewSp = null;
        viewGy.setOnClickListener(null);
        viewGy = null;
        viewA5.setOnClickListener(null);
        viewA5 = null;
        viewA5b.setOnClickListener(null);
        viewA5b = null;
    }
}
