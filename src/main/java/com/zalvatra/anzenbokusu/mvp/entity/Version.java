package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Latest-version info parsed by Gson; the field names are the JSON keys.
 */
public class Version {
    private int versionCode;
    private String versionName;
    private int isForce;

    public Version(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getIsForce() {
        return isForce;
    }
}
