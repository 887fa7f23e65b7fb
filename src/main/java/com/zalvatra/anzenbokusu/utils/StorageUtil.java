package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.zalvatra.anzenbokusu.App;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.Logger;

public class StorageUtil {
    /**
     * Returns null when the reflective call fails, so callers must handle null.
     */
    public static String[] getVolumePaths() {

        StorageManager storageManager = (StorageManager) App.getAppContext().getSystemService(Context.STORAGE_SERVICE);

        try {
            /*
             * getVolumePaths is not public api, so it is called through reflection
             * and failures are caught
             * */
            Method method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            return (String[]) method.invoke(storageManager);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    /**
     * With more than two volumes this picks the second to last, so [a, b, c] gives b. Exactly two
     * gives the second one. Null, zero or one volume gives "".
     */
    public static String getExternalStoragePath() {
        String[] paths = getVolumePaths();
        String path = "";
        if (paths != null) {
            if (paths.length > 2) {
                path = paths[paths.length - 2];
            } else if (paths.length == 2) {
                path = paths[1];
            }
        }
        Logger.i("sd path: " + path);
        return path;
    }

    /**
     * Both factors are longs, which keeps large partitions from overflowing. For example,
     * 1,000,000 blocks × 4096 bytes = 4,096,000,000.
     */
    public static long getFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        long freeBytes = availableBlocks * blockSize;
        Logger.i("手机剩余存储空间："+freeBytes);
        return freeBytes;
    }

    /**
     * Returns 0 for a plain file, an empty directory or an unreadable directory. Subdirectories
     * are summed recursively.
     */
    public static long getFolderSize(File fdir) {
        if (!fdir.isDirectory()) {
            return 0;
        }
        long size = 0;
        File[] filelist = fdir.listFiles();
        if (filelist == null || filelist.length == 0) {
            return 0;
        }
        for (File file : filelist) {
            if (file.isDirectory()) {
                size = size + getFolderSize(file);
            } else {
                size = size + file.length();
            }
        }
        return size;
    }
}
