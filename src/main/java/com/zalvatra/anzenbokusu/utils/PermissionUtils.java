package com.zalvatra.anzenbokusu.utils;

import android.content.pm.PackageManager;

import androidx.core.content.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import com.zalvatra.anzenbokusu.App;

/**
 * Permission tools
 */
public class PermissionUtils {

    /**
     * Whether the permission is denied
     */
    public static boolean isPermissionDenied(String permission) {
        // Only PERMISSION_DENIED counts as denied. Any other result returns false.
        int hasPermission = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(App.getAppContext(), permission);
        if (hasPermission == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

}
