package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * Target of the "hide all" shortcut that carries the calculator's name and icon.
 */
public class HideAllFakeShortCutActivity extends HideAllShortCutActivity {
}
