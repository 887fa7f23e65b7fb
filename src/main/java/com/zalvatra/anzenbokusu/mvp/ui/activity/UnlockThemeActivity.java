package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

/**
 * 解锁界面主题（不需要解锁即可打开，见 BaseActivity）
 */
public class UnlockThemeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlock_theme;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.a_j);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setupEvents() {
    }
}
