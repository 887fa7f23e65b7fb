package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

/**
 * 伪装图标设置（入口在伪装设置页中始终隐藏）
 */
public class FakeIconSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fake_icon_setting;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.o9);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setupEvents() {
    }
}
