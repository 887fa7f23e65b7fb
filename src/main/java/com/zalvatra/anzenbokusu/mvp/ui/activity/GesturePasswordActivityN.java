package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.GestureLockView;
import com.zalvatra.anzenbokusufake.R;

/**
 * 手势密码界面。Unlocks with the saved pattern, or sets a new one (drawn twice) on first run,
 * with "extra_set_gesture_password" (returns RESULT_OK) and with
 * "extra_alter_gesture_unlock_password".
 */
public class GesturePasswordActivityN extends BasePasswordActivityN {
    protected TextView mTitleTv;
    protected TextView mForgetPasswordTv;
    protected GestureLockView mGestureLockView;

    private boolean settingPassword;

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
        mGestureLockView = findViewById(R.id.gesture_lock_view);
        findViewById(R.id.number_unlock_tv).setVisibility(View.GONE);
        mGestureLockView.setPatternVisible(PreferenceUtils.getBoolean("pattern_visible", true));
        mGestureLockView.setFeedbackEnabled(PreferenceUtils.getBoolean("vibrate_feedback", false));
        mGestureLockView.setOnPatternListener(this::onPatternDetected);
        mForgetPasswordTv.setOnClickListener(v -> onRecoveryRequested());
    }

    @Override
    public void initData() {
        super.initData();
        tipView = mTitleTv;
        settingPassword = getIntent().getBooleanExtra("extra_set_gesture_password", false)
                || getIntent().getBooleanExtra("extra_alter_gesture_unlock_password", false)
                || TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""));
        if (settingPassword) {
            mTitleTv.setText(R.string.pw_draw_new_pattern);
            mForgetPasswordTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLockRequired() {
        return !settingPassword && PreferenceUtils.getBoolean("fingerprint_lock", false);
    }

    /**
     * The owner was confirmed by the security question or the account password.
     */
    @Override
    public void onUnlockCancelled() {
        onPasswordPassed();
    }

    @Override
    public void onUnlockSuccess() {
        onPasswordPassed();
    }

    private void onPatternDetected(String pattern) {
        if (settingPassword) {
            setNewPattern(pattern);
            return;
        }
        if (!checkLockout()) {
            mGestureLockView.clearPattern();
            return;
        }
        if (pattern.equals(PreferenceUtils.getString("gesture_password", ""))) {
            onPasswordPassed();
        } else if (PreferenceUtils.getBoolean("open_mock_space_gesture_password", false)
                && pattern.equals(PreferenceUtils.getString("mock_space_gesture_password", ""))) {
            navigateToMockSafeBox();
        } else {
            onPasswordFailed();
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
            if (getIntent().getBooleanExtra("extra_set_gesture_password", false)
                    || getIntent().getBooleanExtra("extra_alter_gesture_unlock_password", false)) {
                ToastUtils.show(getString(R.string.a1k));
                setResult(RESULT_OK);
                finish();
            } else {
                onPasswordPassed();
            }
        } else {
            firstPattern = null;
            mTitleTv.setText(R.string.ic);
            mGestureLockView.showError();
        }
    }
}
