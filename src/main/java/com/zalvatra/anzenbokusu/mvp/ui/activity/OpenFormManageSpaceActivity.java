/*
 * Stores a preference flag marking a manage-space launch, then runs the shared creation logic of
 * OpenFormBaseActivity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

public class OpenFormManageSpaceActivity extends OpenFormBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate, so the flag is already saved when the base class's
        // creation code runs.
        PreferenceUtils.putBoolean("open_from_manage_space", true);
        super.onCreate(savedInstanceState);
    }
}
