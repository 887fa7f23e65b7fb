package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * Entry points other than the launcher icon (a browser link, the system's manage-space button):
 * each subclass records how it was opened, then starts the app as the splash screen does.
 */
public class OpenFormBaseActivity extends SplashActivity {
}
