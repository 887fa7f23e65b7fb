package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvatra.anzenbokusu.service.ProcessHideAllService;

/**
 * Target of the "hide all" home screen shortcut (AppHideSettingActivity): hides the shown apps
 * again and closes.
 */
public class HideAllShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessHideAllService.enqueueHideAll(this, new Intent());
        finish();
    }
}
