package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zalvatra.anzenbokusufake.R;

/**
 * The pick-account link and the save button send their clicks to onViewClicked, which tells them
 * apart by id.
 */
public class SetRecoverEmailActivity_ViewBinding implements Unbinder {
    private SetRecoverEmailActivity target;

    private View zfView;
    private View ydView;

    public SetRecoverEmailActivity_ViewBinding(final SetRecoverEmailActivity target, View source) {
        this.target = target;

        View view;
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.iz, "field 'mEmailEt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.zf, "method 'onViewClicked'");
        zfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.yd, "method 'onViewClicked'");
        ydView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetRecoverEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailEt = null;

        zfView.setOnClickListener(null);
        zfView = null;
        ydView.setOnClickListener(null);
        ydView = null;
    }
}
