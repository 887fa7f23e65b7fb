package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * 伪装空间设置: a second number password, different from the unlock password, opens the mock space.
 */
public class MockSpaceActivity extends BaseActivity {

    private Switch mNumberPasswordSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mock_space;
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void initListeners() {
        mNumberPasswordSwitch = findViewById(R.id.mock_space_number_password_switch);
        findViewById(R.id.mock_space_number_password_row).setOnClickListener(v -> {
            if (mNumberPasswordSwitch.isChecked()) {
                PreferenceUtils.putBoolean("open_mock_space_number_password", false);
                mNumberPasswordSwitch.setChecked(false);
            } else {
                showPasswordDialog();
            }
        });
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.mock_space);
        mNumberPasswordSwitch.setChecked(PreferenceUtils.getBoolean("open_mock_space_number_password", false));
    }

    private void showPasswordDialog() {
        View view = getLayoutInflater().inflate(R.layout.dt, null);
        TextInputEditText editText = view.findViewById(R.id.d6);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.mock_space_number_password)
                .setView(view)
                .setPositiveButton(R.string.a9q, null)
                .setNegativeButton(R.string.g2, null)
                .show();
        // Replaces the button's listener, so a wrong entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = editText.getText().toString();
            if (password.length() < 4 || password.equals(PreferenceUtils.getString("number_password", ""))) {
                editText.setError(getString(R.string.mock_space_password_invalid));
                return;
            }
            PreferenceUtils.putString("mock_space_number_password", password);
            PreferenceUtils.putBoolean("open_mock_space_number_password", true);
            mNumberPasswordSwitch.setChecked(true);
            dialog.dismiss();
        });
    }
}
