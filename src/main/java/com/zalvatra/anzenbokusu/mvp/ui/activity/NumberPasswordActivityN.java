package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.NumberKeyboardView;
import com.zalvatra.anzenbokusufake.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 数字密码界面。Four digits (or more, for a number password changed in AlterPasswordActivity), checked
 * once they match a saved code or are as long as the longest: the number password under unlock mode 1,
 * the current time (HHmm, reversed with "reverse_password") under mode 2. Sets a new number password
 * (entered twice) when none is saved or with "extra_set_number_password", which returns RESULT_OK.
 */
public class NumberPasswordActivityN extends BasePasswordActivityN
        implements NumberKeyboardView.OnNumberKeyListener {
    protected TextView mTitleTv;
    protected TextView mForgetPasswordTv;
    protected TextView mPasswordDotsTv;
    protected NumberKeyboardView mNumberKeyboard;

    private final StringBuilder input = new StringBuilder();
    private boolean settingPassword;
    private boolean timeMode;

    /**
     * The first entry while a new number password is being set, null until then.
     */
    private String firstPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_number_password;
    }

    @Override
    public void setupEvents() {
        mTitleTv = findViewById(R.id.title_tv);
        mForgetPasswordTv = findViewById(R.id.forget_password_tv);
        mPasswordDotsTv = findViewById(R.id.password_dots_tv);
        mNumberKeyboard = findViewById(R.id.number_keyboard);
        findViewById(R.id.gesture_unlock_tv).setVisibility(View.GONE);
        mNumberKeyboard.setOnNumberKeyListener(this);
        mForgetPasswordTv.setOnClickListener(v -> onRecoveryRequested());
    }

    @Override
    public void initData() {
        super.initData();
        tipView = mTitleTv;
        boolean setExtra = getIntent().getBooleanExtra("extra_set_number_password", false);
        timeMode = !setExtra && 2 == PreferenceUtils.getInt("unlock_mode", 0);
        settingPassword = setExtra
                || !timeMode && TextUtils.isEmpty(PreferenceUtils.getString("number_password", ""));
        if (settingPassword) {
            mTitleTv.setText(R.string.sm);
            mForgetPasswordTv.setVisibility(View.GONE);
        } else if (timeMode) {
            mTitleTv.setText(R.string.ab5);
            mNumberKeyboard.setRandomOrder(PreferenceUtils.getBoolean("time_random_number_keyboard", false));
        } else {
            mNumberKeyboard.setRandomOrder(PreferenceUtils.getBoolean("number_random_number_keyboard", false));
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

    @Override
    public void onDigit(String digit) {
        input.append(digit);
        showDots();
        if (input.length() >= 4 && (settingPassword || timeMode || !BaseNumberPasswordActivity.keepTyping(input.toString()))) {
            String password = input.toString();
            input.setLength(0);
            showDots();
            onPasswordEntered(password);
        }
    }

    @Override
    public void onDelete() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            showDots();
        }
    }

    private void showDots() {
        mPasswordDotsTv.setText(TextUtils.join("", Collections.nCopies(input.length(), "\u25CF")));
    }

    private String getTimePassword() {
        String time = new SimpleDateFormat("HHmm", Locale.US).format(new Date());
        return PreferenceUtils.getBoolean("reverse_password", false)
                ? new StringBuilder(time).reverse().toString() : time;
    }

    private void onPasswordEntered(String password) {
        if (settingPassword) {
            setNewPassword(password);
            return;
        }
        if (!checkLockout()) {
            return;
        }
        if (password.equals(timeMode ? getTimePassword() : PreferenceUtils.getString("number_password", ""))) {
            onPasswordPassed();
        } else if (PreferenceUtils.getBoolean("open_mock_space_number_password", false)
                && password.equals(PreferenceUtils.getString("mock_space_number_password", ""))) {
            navigateToMockSafeBox();
        } else {
            onPasswordFailed();
            mTitleTv.setText(R.string.b6);
        }
    }

    private void setNewPassword(String password) {
        if (firstPassword == null) {
            firstPassword = password;
            mTitleTv.setText(R.string.pw_enter_number_again);
        } else if (firstPassword.equals(password)) {
            PreferenceUtils.putString("number_password", password);
            if (getIntent().getBooleanExtra("extra_set_number_password", false)) {
                ToastUtils.show(getString(R.string.a1k));
                setResult(RESULT_OK);
                finish();
            } else {
                onPasswordPassed();
            }
        } else {
            firstPassword = null;
            mTitleTv.setText(R.string.ic);
        }
    }
}
