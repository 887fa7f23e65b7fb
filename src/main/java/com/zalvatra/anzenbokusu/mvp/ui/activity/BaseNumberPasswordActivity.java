package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.NumberKeyboardView;
import com.zalvatra.anzenbokusufake.R;

import java.util.Collections;

/**
 * 数字密码界面的基类。四位或更多数字，与已存的密码相符或一样长即校验；没有数字密码时先输两次四位设置。
 * The pattern link switches to the pattern screen with the same extras.
 */
public abstract class BaseNumberPasswordActivity extends BasePasswordActivity
        implements NumberKeyboardView.OnNumberKeyListener {
    protected TextView mTitleTv;
    protected TextView mForgetPasswordTv;
    protected TextView mGestureUnlockTv;
    protected TextView mPasswordDotsTv;
    protected NumberKeyboardView mNumberKeyboard;

    private final StringBuilder input = new StringBuilder();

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
        mGestureUnlockTv = findViewById(R.id.gesture_unlock_tv);
        mPasswordDotsTv = findViewById(R.id.password_dots_tv);
        mNumberKeyboard = findViewById(R.id.number_keyboard);
        mNumberKeyboard.setOnNumberKeyListener(this);
        mForgetPasswordTv.setOnClickListener(v -> showForgetPasswordDialog());
        mGestureUnlockTv.setOnClickListener(v -> {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, GesturePasswordActivity.class);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (TextUtils.isEmpty(PreferenceUtils.getString("number_password", ""))) {
            mTitleTv.setText(R.string.sm);
            mForgetPasswordTv.setVisibility(View.GONE);
        } else {
            mNumberKeyboard.setRandomOrder(PreferenceUtils.getBoolean("number_random_number_keyboard", false));
        }
        if (TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""))) {
            mGestureUnlockTv.setVisibility(View.GONE);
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

    @Override
    public void onDigit(String digit) {
        input.append(digit);
        showDots();
        if (input.length() >= 4 && (TextUtils.isEmpty(PreferenceUtils.getString("number_password", "")) || !keepTyping(input.toString()))) {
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

    /**
     * Unlocking, the typed digits wait for more while no saved code matches them and one is longer: the number
     * password takes four digits or more (AlterPasswordActivity), and so does the mock space's.
     */
    static boolean keepTyping(String typed) {
        String password = PreferenceUtils.getString("number_password", "");
        String mock = PreferenceUtils.getBoolean("open_mock_space_number_password", false)
                ? PreferenceUtils.getString("mock_space_number_password", "") : "";
        return !typed.equals(password) && !typed.equals(mock) && typed.length() < Math.max(password.length(), mock.length());
    }

    private void showDots() {
        mPasswordDotsTv.setText(TextUtils.join("", Collections.nCopies(input.length(), "\u25CF")));
    }

    private void onPasswordEntered(String password) {
        String numberPassword = PreferenceUtils.getString("number_password", "");
        if (TextUtils.isEmpty(numberPassword)) {
            setNewPassword(password);
            return;
        }
        if (!checkErrorLimit()) {
            return;
        }
        if (password.equals(numberPassword)) {
            onPasswordCorrect();
        } else if (PreferenceUtils.getBoolean("open_mock_space_number_password", false)
                && password.equals(PreferenceUtils.getString("mock_space_number_password", ""))) {
            openMockSpace();
        } else {
            onPasswordWrong();
            mTitleTv.setText(R.string.b6);
        }
    }

    private void setNewPassword(String password) {
        if (firstPassword == null) {
            firstPassword = password;
            mTitleTv.setText(R.string.pw_enter_number_again);
        } else if (firstPassword.equals(password)) {
            PreferenceUtils.putString("number_password", password);
            onPasswordCorrect();
        } else {
            firstPassword = null;
            mTitleTv.setText(R.string.ic);
        }
    }
}
