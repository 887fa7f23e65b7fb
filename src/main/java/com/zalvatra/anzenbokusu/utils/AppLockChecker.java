package com.zalvatra.anzenbokusu.utils;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;

/**
 * Hiding apps as device owner (DevicePolicyManager.setApplicationHidden), and checking whether an
 * app is hidden, by either way: device owner, or the root shell ("pm hide"/"pm disable").
 */
public class AppLockChecker {

    private static DevicePolicyManager getPolicyManager() {
        return (DevicePolicyManager) App.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /** the app's device admin, named in the device owner's calls */
    private static ComponentName getAdmin() {
        return new ComponentName(App.getAppContext(), DPMReceiver.class);
    }

    public static boolean isDeviceOwner(Context context) {
        return getPolicyManager().isDeviceOwnerApp(context.getPackageName());
    }

    /**
     * Whether the device owner has hidden the package.
     */
    public static boolean isPackageLocked(String packageName) {
        return getPolicyManager().isApplicationHidden(getAdmin(), packageName);
    }

    /**
     * Hides or shows the package as device owner; true when its state changed.
     */
    public static boolean setPackageLocked(String packageName, boolean hidden) {
        return getPolicyManager().setApplicationHidden(getAdmin(), packageName, hidden);
    }

    /**
     * After hiding: true when the package is hidden by the device owner, or (root) no longer shows
     * as an installed, enabled app.
     */
    public static boolean isHiddenFor(boolean isDeviceOwner, String packageName) {
        return isDeviceOwner ? isPackageLocked(packageName) : !isAppEnabled(packageName);
    }

    /**
     * After showing: true when the package is visible again.
     */
    public static boolean isUnhiddenFor(boolean isDeviceOwner, String packageName) {
        return isDeviceOwner ? !isPackageLocked(packageName) : isAppEnabled(packageName);
    }

    private static boolean isAppEnabled(String packageName) {
        try {
            ApplicationInfo info = App.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
