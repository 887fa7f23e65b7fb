package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.FakeIconOpenEvent;

/**
 * 计算器伪装说明；带 extra_open_fake_icon 打开时，确认后通知开启计算器伪装图标
 */
public class FakeCalculatorSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fake_calculator_setting;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.a09);
        if (!getIntent().getBooleanExtra("extra_open_fake_icon", false)) {
            findViewById(R.id.fake_calculator_open_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.fake_calculator_open_btn).setOnClickListener(v -> {
            EventBus.getDefault().post(new FakeIconOpenEvent());
            finish();
        });
    }

    @Override
    public void setupEvents() {
    }
}
