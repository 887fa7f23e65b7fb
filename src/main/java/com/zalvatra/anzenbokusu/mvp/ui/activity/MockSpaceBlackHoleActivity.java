package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

/**
 * The black hole of the premium fake icon: the safe box screen showing its hidden apps in place of
 * the boxes, without the lock screen.
 */
public class MockSpaceBlackHoleActivity extends SafeBoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isMockSpace = true;
        super.onCreate(savedInstanceState);
    }
}
