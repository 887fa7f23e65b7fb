package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * Shown by AppProbService instead of the lock screen when "app_lock_fake" is on: the locked app
 * seems to have stopped. Closing it goes home; a long press on the message opens the real lock
 * screen with the same extras, which starts the app after unlocking.
 */
public class FakeLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra("extra_app_name");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.pw_fake_lock_stopped, appName))
                .setPositiveButton(R.string.pw_fake_lock_close, (d, which) -> goHome())
                .setOnCancelListener(d -> goHome())
                .show();
        dialog.findViewById(android.R.id.message).setOnLongClickListener(v -> {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, AppUtils.isUnlockModeNone()
                    ? GesturePasswordAppLockActivityN.class : NumberPasswordAppLockActivityN.class);
            startActivity(intent);
            dialog.dismiss();
            finish();
            return true;
        });
    }

    private void goHome() {
        AppUtils.goToHome(this);
        finish();
    }
}
