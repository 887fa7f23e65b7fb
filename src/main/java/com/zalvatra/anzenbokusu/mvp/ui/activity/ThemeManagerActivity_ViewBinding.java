package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * Binds the colour previews and the two switches; w8 and n call onViewClicked, wu and
 * g8 call onClick. unbind() undoes this and may run only once.
 */
public class ThemeManagerActivity_ViewBinding implements Unbinder {

    private ThemeManagerActivity target;

    private View viewW8;

    private View viewN;

    private View viewWu;

    private View viewG8;

    public ThemeManagerActivity_ViewBinding(final ThemeManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mRandomSkinSwitch = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mRandomSkinSwitch'", Switch.class);
        target.mPrimaryThemeIv = Utils.findRequiredViewAsType(source, R.id.w9, "field 'mPrimaryThemeIv'", ImageView.class);
        target.mAccentThemeIv = Utils.findRequiredViewAsType(source, R.id.o, "field 'mAccentThemeIv'", ImageView.class);
        target.mColoredNavigationBarSwitch = Utils.findRequiredViewAsType(source, R.id.g9, "field 'mColoredNavigationBarSwitch'", Switch.class);
        view = Utils.findRequiredView(source, R.id.w8, "method 'onViewClicked'");
        viewW8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.n, "method 'onViewClicked'");
        viewN = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wu, "method 'onClick'");
        viewWu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.g8, "method 'onClick'");
        viewG8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ThemeManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRandomSkinSwitch = null;
        target.mPrimaryThemeIv = null;
        target.mAccentThemeIv = null;
        target.mColoredNavigationBarSwitch = null;

        viewW8.setOnClickListener(null);
        viewW8 = null;
        viewN.setOnClickListener(null);
        viewN = null;
        viewWu.setOnClickListener(null);
        viewWu = null;
        viewG8.setOnClickListener(null);
        viewG8 = null;
    }
}
