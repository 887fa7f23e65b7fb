package com.zalvatra.anzenbokusu.utils;

import android.content.UriPermission;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

/**
 * Files on the removable SD card can only be changed through the document tree the user granted
 * (BaseSafeBoxActivity stores its uri under "action_open_document_tree_url").
 */
public class SdCardUtils {

    public static boolean containsSdCardFile(List<FileInfo> files) {
        return getSdCardPath(files) != null;
    }

    /**
     * The origin path of the first file on the SD card, or null.
     */
    public static String getSdCardPath(List<FileInfo> files) {
        String sdCard = StorageUtil.getExternalStoragePath();
        if (TextUtils.isEmpty(sdCard)) {
            return null;
        }
        for (FileInfo fileInfo : files) {
            if (fileInfo.getOriginPath().startsWith(sdCard)) {
                return fileInfo.getOriginPath();
            }
        }
        return null;
    }

    /**
     * True when the stored tree is that of the path's volume ("/storage/XXXX-XXXX/...") and the
     * write grant on it is still held.
     */
    public static boolean hasSdCardAccess(String path) {
        String treeUrl = PreferenceUtils.getString("action_open_document_tree_url", "");
        String[] segments = path.split("/");
        if (TextUtils.isEmpty(treeUrl) || segments.length < 3 || !treeUrl.contains(segments[2])) {
            return false;
        }
        for (UriPermission permission : App.getAppContext().getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().toString().equals(treeUrl) && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }
}
