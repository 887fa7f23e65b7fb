/*
 * Checks a runtime permission against the application context. Only PERMISSION_DENIED yields true,
 * and any other result from checkSelfPermission yields false.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zalvatra.anzenbokusu.App;

/**
 * Permission tools
 */
public class PermissionUtils {

    /**
     * Whether the permission is denied
     */
    public static boolean isPermissionDenied(String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(App.getAppContext(), permission);
        if (hasPermission == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

}
