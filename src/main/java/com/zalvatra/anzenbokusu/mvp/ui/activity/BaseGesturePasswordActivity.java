package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.GestureLockView;
import com.zalvatra.anzenbokusufake.R;

/**
 * 手势密码界面的基类。没有手势密码时先画两次设置，之后校验。
 * The number link switches to the number screen with the same extras.
 */
public abstract class BaseGesturePasswordActivity extends BasePasswordActivity {
    protected TextView mTitleTv;
    protected TextView mForgetPasswordTv;
    protected TextView mNumberUnlockTv;
    protected GestureLockView mGestureLockView;

    /**
     * The first drawing while a new pattern is being set, null until then.
     */
    private String firstPattern;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_password;
    }

    @Override
    public void setupEvents() {
        mTitleTv = findViewById(R.id.title_tv);
        mForgetPasswordTv = findViewById(R.id.forget_password_tv);
        mNumberUnlockTv = findViewById(R.id.number_unlock_tv);
        mGestureLockView = findViewById(R.id.gesture_lock_view);
        mGestureLockView.setPatternVisible(PreferenceUtils.getBoolean("pattern_visible", true));
        mGestureLockView.setFeedbackEnabled(PreferenceUtils.getBoolean("vibrate_feedback", false));
        mGestureLockView.setOnPatternListener(this::onPatternDetected);
        mForgetPasswordTv.setOnClickListener(v -> showForgetPasswordDialog());
        mNumberUnlockTv.setOnClickListener(v -> {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, NumberPasswordActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""))) {
            mTitleTv.setText(R.string.pw_draw_new_pattern);
            mForgetPasswordTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(PreferenceUtils.getString("number_password", ""))) {
            mNumberUnlockTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFingerprintEnabled() {
        mTitleTv.setText(R.string.pw_fingerprint_hint);
    }

    @Override
    public boolean shouldUseFingerprint() {
        return PreferenceUtils.getBoolean("fingerprint_lock", false);
    }

    private void onPatternDetected(String pattern) {
        String gesturePassword = PreferenceUtils.getString("gesture_password", "");
        if (TextUtils.isEmpty(gesturePassword)) {
            setNewPattern(pattern);
            return;
        }
        if (!checkErrorLimit()) {
            mGestureLockView.clearPattern();
            return;
        }
        if (pattern.equals(gesturePassword)) {
            onPasswordCorrect();
        } else if (PreferenceUtils.getBoolean("open_mock_space_gesture_password", false)
                && pattern.equals(PreferenceUtils.getString("mock_space_gesture_password", ""))) {
            openMockSpace();
        } else {
            onPasswordWrong();
            mTitleTv.setText(R.string.b6);
            mGestureLockView.showError();
        }
    }

    private void setNewPattern(String pattern) {
        if (pattern.length() < 4) {
            mTitleTv.setText(R.string.pw_pattern_too_short);
            mGestureLockView.showError();
        } else if (firstPattern == null) {
            firstPattern = pattern;
            mTitleTv.setText(R.string.pw_draw_pattern_again);
            mGestureLockView.clearPattern();
        } else if (firstPattern.equals(pattern)) {
            PreferenceUtils.putString("gesture_password", pattern);
            onPasswordCorrect();
        } else {
            firstPattern = null;
            mTitleTv.setText(R.string.ic);
            mGestureLockView.showError();
        }
    }
}
