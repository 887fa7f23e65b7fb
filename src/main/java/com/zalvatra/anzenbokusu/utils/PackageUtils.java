/*
 * Queries the system PackageManager through the application context to report this app's version
 * and to build AppInfo lists of installed packages. Both list builders follow the same steps:
 * fetch packages via getInstalledPackages, drop this app and excluded packages, wrap each
 * remaining package in an AppInfo with a rank letter from assignRankLetter, then sort with
 * RankLetterComparator. getFilteredAppInfos also reads the lock store through
 * getLockedPackageNames, which removes entries for uninstalled packages as a side effect. Most
 * failures are logged and swallowed, so callers get partial or empty lists rather than exceptions.
 */
package com.zalvatra.anzenbokusu.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.SafeDataManager;

public class PackageUtils {

    /**
     * Looks up this app's own PackageInfo and returns an empty string if that lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.toString());
        }
        return versionName;
    }

    /**
     * Uses the same lookup as getVersionName but returns the integer versionCode, or 0 if the
     * package is not found.
     */
    public static int getVersionCode() {
        PackageManager packageManager = App.getAppContext().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.toString());
        }
        return versionCode;
    }

    /**
     * Returns installed packages other than this app, sorted by letter. It excludes names in the
     * hidden-app store and any package for which hasLauncherActivity finds a match. Each package
     * is handled in its own try block, so one bad entry is skipped without stopping the loop.
     */
    public static List<AppInfo> getAppInfoList() {
        List<AppInfo> appInfos = new ArrayList<>();
        PackageManager packageManager = App.getAppContext().getPackageManager();
        List<PackageInfo> packageInfos = getInstalledPackages(packageManager);
        List<String> packageNames = new ArrayList<>();
        // Stays false if the device-owner check throws, so the loop then applies only the
        // hidden-list exclusion.
        boolean isUseHidePwd = false;
        try {
            isUseHidePwd = AppLockChecker.isDeviceOwner(App.getAppContext());
            List<HideApp> list = SafeDataManager.getInstance().getHideApps();
            for (HideApp bean : list) {
                packageNames.add(bean.getPackageName());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        for (PackageInfo packageInfo : packageInfos) {
            try {
                if (TextUtils.isEmpty(packageInfo.applicationInfo.packageName) ||
                        App.getAppContext().getPackageName().equals(packageInfo.applicationInfo.packageName)) {
                    continue;
                }
                // When isDeviceOwner returned true, a package is kept only if AppLockChecker
                // reports it locked and it is not in the hidden list.
                if (isUseHidePwd) {
                    if (!AppLockChecker.isPackageLocked(packageInfo.applicationInfo.packageName) ||
                            packageNames.contains(packageInfo.applicationInfo.packageName)) {
                        continue;
                    }
                } else {
                    if (packageNames.contains(packageInfo.applicationInfo.packageName)) {
                        continue;
                    }
                }
                // Resolves an Intent that carries only a package name. Any returned activity drops
                // the package, so the list keeps only packages with no activity resolved for that
                // intent.
                if (hasLauncherActivity(packageManager, packageInfo.applicationInfo.packageName)) {
                    continue;
                }
                try {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(packageInfo.applicationInfo.packageName);
                    appInfo.setApplicationInfo(packageInfo.applicationInfo);
                    assignRankLetter(appInfo);
                    appInfos.add(appInfo);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A comparator failure is logged and the list is still returned, with no guaranteed
            // order.
            Collections.sort(appInfos, new RankLetterComparator());
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return appInfos;
    }

    /**
     * isSystemApp keeps only packages with FLAG_SYSTEM (true) or only those without it (false).
     * isHideApps switches to hidden-app filtering and skips both the locked marking and the
     * checked-first sort.
     */
    public static List<AppInfo> getFilteredAppInfos(boolean isSystemApp, boolean isHideApps) {
        List<AppInfo> appsInfo = new ArrayList<>();
        PackageManager pm = App.getAppContext().getPackageManager();
        List<PackageInfo> packages = getInstalledPackages(pm);
        // Loaded before filtering. The call also removes lock entries for uninstalled packages and
        // may clear the app_lock_using preference.
        List<String> lockedPkg = null;
        try {
            lockedPkg = getLockedPackageNames();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        boolean isUseHideFolderPwd = false;
        List<String> packageNames = new ArrayList<>();
        if (isHideApps) {
            // If there is a current user whose getF() is positive, an EventMessage is posted and
            // the restart and VIP check run before listing continues.
            MyUser user = BmobUser.getCurrentUser(MyUser.class);
            if (user != null && user.getF() > 0) {
                EventBus.getDefault().post(new EventMessage());
                AppRestarter.restart();
                AppUtils.checkVipAndExit(App.getAppContext());
            }
            try {
                isUseHideFolderPwd = AppLockChecker.isDeviceOwner(App.getAppContext());
                List<HideApp> list = SafeDataManager.getInstance().getHideApps();
                for (HideApp bean : list) {
                    packageNames.add(bean.getPackageName());
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        for (PackageInfo temp : packages) {
            try {
                if (TextUtils.isEmpty(temp.applicationInfo.packageName) ||
                        App.getAppContext().getPackageName().equals(temp.applicationInfo.packageName)) {
                    continue;
                }
                // Unlike getAppInfoList, the device-owner branch here drops locked packages
                // instead of keeping only them. The hidden-store list is checked only when
                // isDeviceOwner returned false.
                if (isHideApps) {
                    if (isUseHideFolderPwd) {
                        if (AppLockChecker.isPackageLocked(temp.applicationInfo.packageName)) {
                            continue;
                        }
                    } else {
                        if (packageNames.contains(temp.applicationInfo.packageName)) {
                            continue;
                        }
                    }
                }
                // Keep only system apps or only user apps
                if (isSystemApp) {
                    // FLAG_SYSTEM is a single bit, so the masked value is nonzero exactly when the
                    // package is flagged as a system app.
                    if ((temp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        continue;
                    }
                } else {
                    if ((temp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                }
                try {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(temp.applicationInfo.loadLabel(pm).toString());
                    appInfo.setPackageName(temp.applicationInfo.packageName);
                    appInfo.setApplicationInfo(temp.applicationInfo);
                    // In normal mode an app is marked checked when its name is in the locked list,
                    // which drives the checked-first sort below.
                    if (!isHideApps) {
                        appInfo.setChecked(lockedPkg.contains(temp.applicationInfo.packageName));
                    }
                    assignRankLetter(appInfo);
                    appsInfo.add(appInfo);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Collections.sort is stable, so the second sort keeps alphabetical order within each
            // group. For example, A, B (checked), C becomes A, B, C after the first pass and B, A,
            // C after the second.
            Collections.sort(appsInfo, new RankLetterComparator());
            if (!isHideApps) {
                Collections.sort(appsInfo, new CheckedFirstComparator());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return appsInfo;
    }

    /**
     * Null or empty names return false without a lookup. Any exception from getApplicationInfo
     * also means false.
     */
    public static boolean isAppInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            App.getAppContext().getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Tries GET_UNINSTALLED_PACKAGES first and falls back to flag 0 if that throws. If the result
     * is still null or empty, it queries once more asking for activities and services, and
     * exceptions from that last call reach the caller.
     */
    @SuppressLint("WrongConstant")
    private static List<PackageInfo> getInstalledPackages(PackageManager pm) {
        List<PackageInfo> packages = null;
        try {
            packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            packages = pm.getInstalledPackages(0);
        }
        if (packages == null || packages.size() == 0) {
            packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        }
        return packages;
    }

    /**
     * Returns true when queryIntentActivities yields at least one match. A null or empty result
     * gives false.
     */
    private static Boolean hasLauncherActivity(PackageManager pm, String pkgName) {
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    // Removes lock entries of uninstalled packages and turns the lock flag off when none remain
    private static List<String> getLockedPackageNames() {
        // Holds only the names that isAppInstalled confirms, in the order the store returns them.
        List<String> lockedApkList = new ArrayList<String>();
        List<LockApp> lockApps = SafeDataManager.getInstance().getLockApps();
        for (int i = 0, l = lockApps.size(); i < l; i++) {
            LockApp lockApp = lockApps.get(i);
            String packageName = lockApp.getPackageName();
            if (isAppInstalled(packageName)) {
                lockedApkList.add(packageName);
            } else {
                SafeDataManager.getInstance().removeLockApp(packageName);
            }
        }
        // When no installed locked apps remain, app_lock_using is written false, but only if it is
        // currently true.
        if (lockedApkList.size() <= 0) {
            if (PreferenceUtils.getBoolean("app_lock_using", false)) {
                PreferenceUtils.putBoolean("app_lock_using", false);
            }
        }
        return lockedApkList;
    }

    /**
     * Takes the uppercased first character of the pinyin of the trimmed name. For example, a
     * pinyin of "weixin" gives "W", while one starting with a digit gives "#". An empty result
     * makes substring throw, which is caught and also yields "#".
     */
    private static void assignRankLetter(AppInfo bean) {
        try {
            String name = bean.getAppName().trim();
            // trim() removes only characters up to U+0020, so a leading no-break space survives
            // it. When one leads the name, every U+00A0 in the name is removed.
            if (name.startsWith("\u00A0")) {
                name = name.replace("\u00A0", "");
            }
            String pinyin = PinyinUtils.getPinyin(name);
            final String rankLetter = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
            if (rankLetter.matches("[A-Z]")) {
                bean.setRankLetter(rankLetter);
            } else {
                bean.setRankLetter("#");
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            bean.setRankLetter("#");
        }
    }

    /**
     * Applies the same letter rule as assignRankLetter to the raw name, with no trimming or
     * no-break-space removal.
     */
    public static String getFirstLetter(String name) {
        try {
            String pinyin = PinyinUtils.getPinyin(name);
            final String rankLetter = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
            if (rankLetter.matches("[A-Z]")) {
                return rankLetter;
            } else {
                return "#";
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            return "#";
        }
    }
}
