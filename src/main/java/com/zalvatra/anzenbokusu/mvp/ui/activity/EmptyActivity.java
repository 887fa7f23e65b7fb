package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A blank screen. BrowserFragment opens it over itself when its emptyScreenTrigger is set.
 */
public class EmptyActivity extends AppCompatActivity {
}
