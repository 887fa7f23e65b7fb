package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

import unnamed.SafeDataManager;

/**
 * The safe box of the mock space, opened with the mock space password: the data layer switches to
 * the mock space's boxes and files.
 */
public class MockSpaceSafeBoxActivity extends SafeBoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isMultiSelect = true;
        SafeDataManager.setMockSpace(true);
        super.onCreate(savedInstanceState);
    }
}
