/*
 * Storage helpers: reading volume paths through reflection, choosing a secondary volume, measuring
 * free space and folder size, and zipping or unzipping with per-file progress callbacks. fileCount
 * is a shared static total that countFiles and countZipEntries only add to, so it has to be reset
 * before counting. zipDirectory and unzipFile report progress through ProgressListener using their
 * own counters and leave fileCount untouched.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.zalvatra.anzenbokusu.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.Logger;

public class StorageUtil {
    public static String[] getVolumePaths() {

        StorageManager storageManager = (StorageManager) App.getAppContext().getSystemService(Context.STORAGE_SERVICE);

        try {
            /*
             * getVolumePaths is not public api, so it is called through reflection
             * and failures are caught
             * */
            Method method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            // Any reflection failure (missing method, access, invocation) is logged and turns into
            // null.
            return (String[]) method.invoke(storageManager);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    /**
     * Paths {A, B, C} give B (second to last), {A, B} gives B, and a single path, no paths or null
     * all give "".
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

    public static long getFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Example: 1,000,000 available blocks of 4096 bytes gives 4,096,000,000 bytes free in the
        // data partition.
        long freeBytes = availableBlocks * blockSize;
        Logger.i("手机剩余存储空间："+freeBytes);
        return freeBytes;
    }

    public static long getFolderSize(File fdir) {
        // A plain file passed in returns 0, not its length. A directory whose listing fails (null)
        // also counts as 0, and subdirectories are summed recursively.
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

    /**
     * Files counted by countFiles or countZipEntries; callers reset it to 0 first.
     */
    public static int fileCount;

    public interface ProgressListener {
        /**
         * count: the files done so far
         */
        void onProgress(int count);
    }

    /**
     * Adds the number of files under dir (subdirectories included) to fileCount.
     */
    public static void countFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null for a missing path or a non-directory, which adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                countFiles(file.getPath());
            } else {
                fileCount++;
            }
        }
    }

    /**
     * Adds the number of file entries in the zip to fileCount.
     */
    public static void countZipEntries(String zipPath) {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                // Directory entries are skipped, so the total matches the per-file progress that
                // unzipFile reports.
                if (!entry.isDirectory()) {
                    fileCount++;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Zips every file under srcDir into zipPath, named by its path below srcDir.
     */
    public static void zipDirectory(String srcDir, String zipPath, ProgressListener listener) {
        StoragePaths.ensureParentDirExists(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // The empty prefix makes entry names relative to srcDir, with "/" between levels, for
            // example "sub/a.txt".
            zipFiles(new File(srcDir), "", out, listener, new int[1]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * done is a one-element array so that every recursive call increments the same counter;
     * listener is called after each entry closes with 1, 2, 3 and so on, and must not be null.
     * Empty directories produce no entries.
     */
    private static void zipFiles(File dir, String prefix, ZipOutputStream out, ProgressListener listener, int[] done) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                zipFiles(file, prefix + file.getName() + "/", out, listener, done);
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
                listener.onProgress(++done[0]);
            }
        }
    }

    /**
     * Unpacks the zip into destDir.
     */
    public static void unzipFile(String zipPath, String destDir, ProgressListener listener) {
        int done = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                String destPath = new File(destDir).getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Each entry is resolved and canonicalised against destDir. A name such as "../x"
                // lands outside it and raises IOException, which reaches the caller as
                // RuntimeException; entries extracted before it stay on disk.
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The parent is created because an archive may list files without separate
                // directory entries.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // ZipInputStream.read returns -1 at the end of the current entry, so copy
                    // writes only this entry's bytes and leaves in open for the next one.
                    copy(in, out);
                }
                listener.onProgress(++done);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies in 64 KiB chunks until -1 and closes neither stream; the callers own and close both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
