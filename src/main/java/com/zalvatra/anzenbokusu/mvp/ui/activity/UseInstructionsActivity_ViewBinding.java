package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * The start button and the two document links send their clicks to onClick, which tells them apart
 * by id.
 */
public class UseInstructionsActivity_ViewBinding implements Unbinder {
    private UseInstructionsActivity target;

    private View piView;
    private View a5_View;
    private View waView;

    public UseInstructionsActivity_ViewBinding(final UseInstructionsActivity target, View source) {
        this.target = target;

        View view;
        target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.pq, "field 'mLogoOuterIv'", ImageView.class);
        target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.po, "field 'mLogoInnerIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.a5_, "field 'mUserAgreementTv' and method 'onClick'");
        target.mUserAgreementTv = Utils.castView(view, R.id.a5_, "field 'mUserAgreementTv'", TextView.class);
        a5_View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wa, "field 'mPrivacyPolicyTv' and method 'onClick'");
        target.mPrivacyPolicyTv = Utils.castView(view, R.id.wa, "field 'mPrivacyPolicyTv'", TextView.class);
        waView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.pn, "field 'mLogoGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.pi, "field 'mLoginOrRegisterBtn' and method 'onClick'");
        target.mLoginOrRegisterBtn = Utils.castView(view, R.id.pi, "field 'mLoginOrRegisterBtn'", Button.class);
        piView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLoginOrRegisterGroup = Utils.findRequiredViewAsType(source, R.id.pk, "field 'mLoginOrRegisterGroup'", FrameLayout.class);
        target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.x9, "field 'mRegisterDescGroup'", LinearLayout.class);
        target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.pj, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
        target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.a0_, "field 'mSloganTv'", TextView.class);
        target.mSetPasswordExplanationTv = Utils.findRequiredViewAsType(source, R.id.zm, "field 'mSetPasswordExplanationTv'", TextView.class);
        target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.w_, "field 'mPrivacyPolicy2Tv'", TextView.class);
        target.mSetPasswordExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.zl, "field 'mSetPasswordExplanation2Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        UseInstructionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoOuterIv = null;
        target.mLogoInnerIv = null;
        target.mUserAgreementTv = null;
        target.mPrivacyPolicyTv = null;
        target.mLogoGroup = null;
        target.mLoginOrRegisterBtn = null;
        target.mLoginOrRegisterGroup = null;
        target.mRegisterDescGroup = null;
        target.mLoginOrRegisterDescGroup = null;
        target.mSloganTv = null;
        target.mSetPasswordExplanationTv = null;
        target.mPrivacyPolicy2Tv = null;
        target.mSetPasswordExplanation2Tv = null;

        piView.setOnClickListener(null);
        piView = null;
        a5_View.setOnClickListener(null);
        a5_View = null;
        waView.setOnClickListener(null);
        waView = null;
    }
}
