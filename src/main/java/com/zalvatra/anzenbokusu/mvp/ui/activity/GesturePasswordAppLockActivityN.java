package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.zalvatra.anzenbokusu.event.LockEvent;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.Subscribe;

import unnamed.BackPressedEvent;

/**
 * Pattern screen that AppProbService starts over a locked app or an install screen.
 */
public class GesturePasswordAppLockActivityN extends GesturePasswordActivityN {

    @Override
    public void initData() {
        super.initData();
        // The app-lock screen offers no forget-password link, so the pattern is the only way in.
        mForgetPasswordTv.setVisibility(View.GONE);
        String appName = getIntent().getStringExtra("extra_app_name");
        if (appName != null) {
            mTitleTv.setText(getString(R.string.draw_pattern_unlock_app, appName));
        }
    }

    /**
     * Posted by AppProbService when the home key closes the system dialogs.
     */
    @Subscribe
    public void onEvent(LockEvent lockEvent) {
        finish();
    }

    @Subscribe
    public void onEvent(BackPressedEvent backPressedEvent) {
        finish();
    }
}
