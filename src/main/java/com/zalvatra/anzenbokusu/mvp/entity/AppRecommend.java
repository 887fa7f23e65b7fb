package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * A recommended app, parsed by Gson.
 */
public class AppRecommend {
    private String packageName;
    private String downloadUrl;
    private boolean openWithGooglePlay;

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isOpenWithGooglePlay() {
        return openWithGooglePlay;
    }
}
