package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.App;

/**
 * How apps are hidden: the root shell commands for each hide mode (pref "app_hide_mode", default
 * 1), and whether the app may hide apps as device owner.
 */
public class AppSettings {

    private static boolean deviceOwner;

    /**
     * Reads again whether this app is the device owner; isRootEnabled returns what was read.
     */
    public static void initSettings() {
        deviceOwner = AppLockChecker.isDeviceOwner(App.getAppContext());
    }

    public static boolean isRootEnabled() {
        return deviceOwner;
    }

    /**
     * Mode 1 hides the app ("pm hide", API 21 and up), mode 0 disables it.
     */
    public static String getHideCommandPrefix() {
        return PreferenceUtils.getInt("app_hide_mode", 1) == 1 ? "pm hide " : "pm disable ";
    }

    /**
     * The command that undoes the given mode's hide command.
     */
    public static String getUnhideCommandPrefix(int mode) {
        return mode == 1 ? "pm unhide " : "pm enable ";
    }
}
