package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import unnamed.LostAppsModule;
import unnamed.SafeDataManager;

/**
 * 应用锁列表适配器: each app with a switch that adds it to or removes it from the lock list
 * (the LockApp table and AppProbService's map).
 */
public class AppLockAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    Activity activity;
    LostAppsModule lockHelper;

    public AppLockAdapter() {
        super(R.layout.item_app_lock, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.app_lock_name_tv, item.getAppName());
        ((ImageView) helper.getView(R.id.app_lock_icon_iv)).setImageDrawable(item.getAppDrawable());
        Switch lockSwitch = helper.getView(R.id.app_lock_switch);
        lockSwitch.setOnCheckedChangeListener(null);
        lockSwitch.setChecked(item.isChecked());
        lockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            if (isChecked) {
                SafeDataManager.getInstance().addLockApp(item.getAppName(), item.getPackageName());
                AppProbService.lockedApps.put(item.getPackageName(), true);
                PreferenceUtils.putBoolean("app_lock_using", true);
            } else {
                SafeDataManager.getInstance().removeLockApp(item.getPackageName());
                AppProbService.lockedApps.remove(item.getPackageName());
            }
        });
    }
}
