package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zalvatra.anzenbokusufake.R;

/**
 * The three show-password icons and the confirm button send their clicks to onViewClicked, which
 * tells them apart by id.
 */
public class AlterPasswordActivity_ViewBinding implements Unbinder {
    private AlterPasswordActivity target;

    private View zwView;
    private View zyView;
    private View zzView;
    private View a1iView;

    public AlterPasswordActivity_ViewBinding(final AlterPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mConfirmNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.gf, "field 'mConfirmNewPasswordEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.zw, "field 'mShowConfirmNewPasswordIv' and method 'onViewClicked'");
        target.mShowConfirmNewPasswordIv = Utils.castView(view, R.id.zw, "field 'mShowConfirmNewPasswordIv'", ImageView.class);
        zwView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.t_, "field 'mNewPasswordEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.zy, "field 'mShowNewPasswordIv' and method 'onViewClicked'");
        target.mShowNewPasswordIv = Utils.castView(view, R.id.zy, "field 'mShowNewPasswordIv'", ImageView.class);
        zyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mOriginPasswordEt = Utils.findRequiredViewAsType(source, R.id.uk, "field 'mOriginPasswordEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.zz, "field 'mShowPasswordIv' and method 'onViewClicked'");
        target.mShowPasswordIv = Utils.castView(view, R.id.zz, "field 'mShowPasswordIv'", ImageView.class);
        zzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a1i, "field 'mSureBtn' and method 'onViewClicked'");
        target.mSureBtn = Utils.castView(view, R.id.a1i, "field 'mSureBtn'", Button.class);
        a1iView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSurePb = Utils.findRequiredViewAsType(source, R.id.a1j, "field 'mSurePb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AlterPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirmNewPasswordEt = null;
        target.mShowConfirmNewPasswordIv = null;
        target.mNewPasswordEt = null;
        target.mShowNewPasswordIv = null;
        target.mOriginPasswordEt = null;
        target.mShowPasswordIv = null;
        target.mSureBtn = null;
        target.mSurePb = null;

        zwView.setOnClickListener(null);
        zwView = null;
        zyView.setOnClickListener(null);
        zyView = null;
        zzView.setOnClickListener(null);
        zzView = null;
        a1iView.setOnClickListener(null);
        a1iView = null;
    }
}
