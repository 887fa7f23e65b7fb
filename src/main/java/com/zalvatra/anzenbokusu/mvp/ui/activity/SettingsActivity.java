package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * 设置：列出各个设置页面
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.a81);
    }

    @Override
    public void initListeners() {
        // with the unlock mode "off" there is no lock to open by fingerprint or on leaving: the vault variant has no such rows
        findViewById(R.id.settings_security_tv).setOnClickListener(v -> openActivity(PreferenceUtils.getBoolean("open_unlock", true)
                ? SafeSettingActivity.class : SafeSettingVaultActivity.class));
        findViewById(R.id.settings_disguise_tv).setOnClickListener(v -> openActivity(FakeIconSettingsActivity.class));
        findViewById(R.id.settings_hide_apps_tv).setOnClickListener(v -> openActivity(AppHideSettingActivity.class));
        findViewById(R.id.settings_advanced_tv).setOnClickListener(v -> openActivity(AdvancedSettingActivity.class));
        findViewById(R.id.settings_calculator_theme_tv).setOnClickListener(v -> openActivity(CalculatorThemeSelectActivity.class));
        findViewById(R.id.settings_backup_tv).setOnClickListener(v -> openActivity(BackupActivity.class));
        findViewById(R.id.settings_restore_export_tv).setOnClickListener(v -> openActivity(RestoreAndExportActivity.class));
        findViewById(R.id.settings_orders_tv).setOnClickListener(v -> openActivity(PayListActivity.class));
    }

    @Override
    public void setupEvents() {
    }
}
