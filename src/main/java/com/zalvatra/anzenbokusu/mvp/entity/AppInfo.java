package com.zalvatra.anzenbokusu.mvp.entity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.zalvatra.anzenbokusu.App;

/**
 * An installed app as listed on the hide and lock screens.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private ApplicationInfo applicationInfo;
    private String rankLetter;
    private boolean checked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    /**
     * The app's icon, loaded from its ApplicationInfo.
     */
    public Drawable getAppDrawable() {
        return applicationInfo.loadIcon(App.getAppContext().getPackageManager());
    }

    public String getRankLetter() {
        return rankLetter;
    }

    public void setRankLetter(String rankLetter) {
        this.rankLetter = rankLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
