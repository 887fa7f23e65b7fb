package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

/**
 * The question row, its arrow and the two buttons send their clicks to onClick, which tells them
 * apart by id.
 */
public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
    private SetSecurityQuestionActivity target;

    private View wkView;
    private View wmView;
    private View taView;
    private View v4View;

    public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target, View source) {
        this.target = target;

        View view;
        target.mQuestionTitleTv = Utils.findRequiredViewAsType(source, R.id.wn, "field 'mQuestionTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wk, "field 'mQuestionContentTv' and method 'onClick'");
        target.mQuestionContentTv = Utils.castView(view, R.id.wk, "field 'mQuestionContentTv'", TextView.class);
        wkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wm, "field 'mQuestionSelectIv' and method 'onClick'");
        target.mQuestionSelectIv = Utils.castView(view, R.id.wm, "field 'mQuestionSelectIv'", ImageView.class);
        wmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mQuestionEt = Utils.findRequiredViewAsType(source, R.id.wl, "field 'mQuestionEt'", EditText.class);
        target.mAnswerTitleTv = Utils.findRequiredViewAsType(source, R.id.cm, "field 'mAnswerTitleTv'", TextView.class);
        target.mAnswerEt = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mAnswerEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ta, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = Utils.castView(view, R.id.ta, "field 'mNextBtn'", Button.class);
        taView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.v4, "field 'mPassBtn' and method 'onClick'");
        target.mPassBtn = Utils.castView(view, R.id.v4, "field 'mPassBtn'", Button.class);
        v4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetSecurityQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionTitleTv = null;
        target.mQuestionContentTv = null;
        target.mQuestionSelectIv = null;
        target.mQuestionEt = null;
        target.mAnswerTitleTv = null;
        target.mAnswerEt = null;
        target.mNextBtn = null;
        target.mPassBtn = null;

        wkView.setOnClickListener(null);
        wkView = null;
        wmView.setOnClickListener(null);
        wmView = null;
        taView.setOnClickListener(null);
        taView = null;
        v4View.setOnClickListener(null);
        v4View = null;
    }
}
