package com.zalvatra.anzenbokusu.mvp.ui.activity;

/**
 * 数字密码界面
 */
public class NumberPasswordActivity extends BaseNumberPasswordActivity {

}
