/*
 * Binds the views of WelcomeActivity from a source view and wires its click handlers. The
 * constructor looks up each required view by resource id, checks it against the field's declared
 * type and stores it in the activity's field. Seven of those views also get a debouncing click
 * listener that forwards to target.onClick, and the binding keeps its own reference to each of
 * them. unbind() must run once, after binding and on the UI thread: it nulls the activity's
 * fields, detaches the seven listeners and drops the stored views, and a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class WelcomeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; unbind treats null here as "already
     * unbound" and throws, so it is the only guard against unbinding twice.
     */
    private WelcomeActivity target;

    /**
     * These seven views are exactly the ones given a click listener below; they are kept only so
     * unbind can call setOnClickListener(null) on each, independently of the activity's fields.
     */
    private View loginOrRegisterBtnView;
    private View showPasswordIvView;
    private View loginTvView;
    private View userAgreementTvView;
    private View privacyPolicyTvView;
    private View forgetPasswordTvView;
    private View cancelIvView;

    /**
     * Must run on the UI thread after the layout containing every id below is inflated under
     * source. Butter Knife's required lookups throw IllegalStateException when an id is missing or
     * the view has another type, and the quoted description is the text used in that message.
     */
    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType does the lookup and the type check in one call; it is used for
        // views that only need a field and no listener.
        target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.logo_outer_iv, "field 'mLogoOuterIv'", ImageView.class);
        target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.logo_inner_iv, "field 'mLogoInnerIv'", ImageView.class);
        target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'mTitleGroup'", LinearLayout.class);
        target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.slogan_tv, "field 'mSloganTv'", TextView.class);
        // Clickable views are looked up untyped first, because the same View object is needed
        // three times: cast into the field, remembered for unbind, and given the listener.
        view = Utils.findRequiredView(source, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn' and method 'onClick'");
        target.mLoginOrRegisterBtn = Utils.castView(view, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn'", Button.class);
        loginOrRegisterBtnView = view;
        // DebouncingOnClickListener drops clicks arriving while an earlier click is still pending,
        // so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same onClick, so the activity has to branch on v's
                // id to tell the buttons apart.
                target.onClick(v);
            }
        });
        target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.login_or_register_desc_group, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", MaterialEditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.show_password_iv, "field 'mShowPasswordIv' and method 'onClick'");
        target.mShowPasswordIv = Utils.castView(view, R.id.show_password_iv, "field 'mShowPasswordIv'", ImageView.class);
        showPasswordIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.logo_group, "field 'mLogoGroup'", LinearLayout.class);
        target.mTitleSloganGroup = Utils.findRequiredViewAsType(source, R.id.title_slogan_group, "field 'mTitleSloganGroup'", LinearLayout.class);
        target.mEmailPasswordGroup = Utils.findRequiredViewAsType(source, R.id.email_password_group, "field 'mEmailPasswordGroup'", LinearLayout.class);
        target.mLoginOrRegisterPb = Utils.findRequiredViewAsType(source, R.id.login_or_register_pb, "field 'mLoginOrRegisterPb'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onClick'");
        target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWelcomeDescGroup = Utils.findRequiredViewAsType(source, R.id.welcome_desc_group, "field 'mWelcomeDescGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'mUserAgreementTv' and method 'onClick'");
        target.mUserAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
        userAgreementTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv' and method 'onClick'");
        target.mPrivacyPolicyTv = Utils.castView(view, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv'", TextView.class);
        privacyPolicyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.register_desc_group, "field 'mRegisterDescGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.forget_password_tv, "field 'mForgetPasswordTv' and method 'onClick'");
        target.mForgetPasswordTv = Utils.castView(view, R.id.forget_password_tv, "field 'mForgetPasswordTv'", TextView.class);
        forgetPasswordTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_iv, "field 'mCancelIv' and method 'onClick'");
        target.mCancelIv = Utils.castView(view, R.id.cancel_iv, "field 'mCancelIv'", ImageView.class);
        cancelIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last two views are lookups only; they get no listener and need no entry among the
        // stored click views.
        target.mEmailUseExplanationTv = Utils.findRequiredViewAsType(source, R.id.email_use_explanation_tv, "field 'mEmailUseExplanationTv'", TextView.class);
        target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.privacy_policy2_tv, "field 'mPrivacyPolicy2Tv'", TextView.class);
    }

    /**
     * Clearing the activity's fields and the listeners releases the references that tie the views
     * to this binding and to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind hits this check, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, while the local copy is used to null the
        // activity's fields below.
        this.target = null;

        target.mLogoOuterIv = null;
        target.mLogoInnerIv = null;
        target.mTitleGroup = null;
        target.mSloganTv = null;
        target.mLoginOrRegisterBtn = null;
        target.mLoginOrRegisterDescGroup = null;
        target.mEmailEt = null;
        target.mPasswordEt = null;
        target.mShowPasswordIv = null;
        target.mLogoGroup = null;
        target.mTitleSloganGroup = null;
        target.mEmailPasswordGroup = null;
        target.mLoginOrRegisterPb = null;
        target.mLoginTv = null;
        target.mWelcomeDescGroup = null;
        target.mUserAgreementTv = null;
        target.mPrivacyPolicyTv = null;
        target.mRegisterDescGroup = null;
        target.mForgetPasswordTv = null;
        target.mCancelIv = null;
        target.mEmailUseExplanationTv = null;
        target.mPrivacyPolicy2Tv = null;

        // Removing each listener is needed because the anonymous listeners capture target; without
        // this step a view outliving unbind would still call into the activity.
        loginOrRegisterBtnView.setOnClickListener(null);
        loginOrRegisterBtnView = null;
        showPasswordIvView.setOnClickListener(null);
        showPasswordIvView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        userAgreementTvView.setOnClickListener(null);
        userAgreementTvView = null;
        privacyPolicyTvView.setOnClickListener(null);
        privacyPolicyTvView = null;
        forgetPasswordTvView.setOnClickListener(null);
        forgetPasswordTvView = null;
        cancelIvView.setOnClickListener(null);
        cancelIvView = null;
    }
}
