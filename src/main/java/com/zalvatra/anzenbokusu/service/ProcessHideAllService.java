package com.zalvatra.anzenbokusu.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ShellUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppsChangedEvent;
import unnamed.Logger;
import unnamed.SafeDataManager;

/**
 * Hides again every recorded app that is shown at the moment, as device owner or through the root
 * shell. Started when the app starts, when the screen comes on after the lock delay, when the
 * app is left and from the "hide all" shortcut.
 */
public class ProcessHideAllService extends JobIntentService {

    private static final int JOB_ID = 1001;

    public static void enqueueHideAll(Context context, Intent work) {
        enqueueWork(context, ProcessHideAllService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        boolean isDeviceOwner = AppLockChecker.isDeviceOwner(this);
        int hiddenCount = 0;
        for (HideApp app : SafeDataManager.getInstance().getHideApps()) {
            if (isDeviceOwner ? AppLockChecker.isPackageLocked(app.getPackageName()) : app.isHided()) continue;
            boolean isSuccess;
            if (isDeviceOwner) {
                isSuccess = AppLockChecker.setPackageLocked(app.getPackageName(), true);
            } else {
                isSuccess = AppUtils.isCommandSucceeded(ShellUtils.execCommand(
                        AppSettings.getHideCommandPrefix() + app.getPackageName(), true));
            }
            Logger.d("hide app " + app.getPackageName() + " isSuccess: " + isSuccess);
            if (AppLockChecker.isHiddenFor(isDeviceOwner, app.getPackageName()) || isSuccess) {
                hiddenCount++;
                app.setIsHided(true);
                app.setIsDeviceOwnerMode(isDeviceOwner);
                SafeDataManager.getInstance().updateHideAppMode(app);
            }
        }
        if (hiddenCount > 0) {
            EventBus.getDefault().post(new AppsChangedEvent());
        }
    }
}
