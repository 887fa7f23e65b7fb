package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zalvatra.anzenbokusufake.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    private View xgView;

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.iz, "field 'mEmailEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.xg, "field 'mResetPasswordBtn' and method 'onViewClicked'");
        target.mResetPasswordBtn = Utils.castView(view, R.id.xg, "field 'mResetPasswordBtn'", Button.class);
        xgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mResetPasswordPb = Utils.findRequiredViewAsType(source, R.id.xh, "field 'mResetPasswordPb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailEt = null;
        target.mResetPasswordBtn = null;
        target.mResetPasswordPb = null;

        xgView.setOnClickListener(null);
        xgView = null;
    }
}
