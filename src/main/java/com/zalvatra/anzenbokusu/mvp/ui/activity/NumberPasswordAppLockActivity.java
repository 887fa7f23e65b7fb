/*
 * Number-password screen for unlocking one app. It hides the forget-password and gesture-unlock
 * links and puts the app name in the title when one is passed.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.event.LockEvent;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.Subscribe;

public class NumberPasswordAppLockActivity extends BaseNumberPasswordActivity {
    @Override
    public void initListeners() {
        super.initListeners();

        mForgetPasswordTv.setVisibility(View.GONE);
        mGestureUnlockTv.setVisibility(View.GONE);

        String appName = getIntent().getStringExtra("extra_app_name");
        if (appName != null) {
            mTitleTv.setText(getString(R.string.input_password_unlock_app, appName));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The base class registers this instance with EventBus, so a LockEvent, such as the one posted
     * on a key press before unlocking, closes it.
     */
    @Subscribe
    public void onEvent(LockEvent lockEvent) {
        finish();
    }

}
