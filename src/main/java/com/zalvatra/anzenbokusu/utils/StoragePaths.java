package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import unnamed.Logger;

/**
 * Paths are built as strings. Only methods that call ensureParentDirExists create directories; the
 * others just return the path.
 */
public class StoragePaths {

    /**
     * Whether the sd card has been mounted
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * /DCIM/QR/qr_fish.png
     * Image saved to the gallery
     */
    public static String getQrCodePath() {
        // Creates /DCIM/QR on every call.
        String imagePath = Environment.getExternalStorageDirectory() + "/DCIM/QR/qr_fish.png"; // 保存在系统目录下
        StoragePaths.ensureParentDirExists(imagePath);
        return imagePath;
    }

    /**
     * wallpaper/custom_wallpaper.jpg in the hidden data directory
     */
    public static String getCustomWallpaperPath() {
        // getHiddenDataDir already ends with "/", so names are appended with no separator.
        String customWallpaperPath = getHiddenDataDir() + "wallpaper/custom_wallpaper.jpg";
        StoragePaths.ensureParentDirExists(customWallpaperPath);
        return customWallpaperPath;
    }

    /**
     * the restore directory
     * /PrivacySafe/Restore
     */
    public static String getRestoreDir() {
        // Has no trailing slash; getSecureFilePath adds the "/" itself.
        String privacyDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrivacySafe/Restore";
        return privacyDir;
    }

    /**
     * intruder directory
     * intruder/ in the hidden data directory
     */
    public static String getIntruderDir() {
        return getHiddenDataDir() + "intruder/";
    }

    /**
     * Browser Download Directory
     * default local /PrivacySafe/browser/image_download/
     */
    public static String getBrowserDownloadDir() {
        // The directory is not created here.
        String downloadImageDir = Environment.getExternalStorageDirectory() + "/PrivacySafe/browser/image_download/";
        return downloadImageDir;
    }

    /**
     * Local language folder directory
     */
    public static String getLocalizedFolderDir() {
        // The folder name comes from a string resource, so it follows the device language.
        String dirName = App.getAppContext().getString(R.string.kx);
        return getHiddenDataDir() + dirName;
    }

    /**
     * Directory of the default type
     */
    public static String getDefaultCategoryDir() {
        // 1001 matches no named case in getTypeName, so this gives ".../.privacy_safe/decrypt".
        return getTypeDir(1001);
    }

    /**
     * privacy_safe.db
     * db/privacy_safe.db
     */
    public static String getDatabasePath() {
        String databaseDir = getHiddenDataDir() + "db/privacy_safe.db";
        return databaseDir;
    }

    /**
     * .privacy_safe
     * /.privacy_safe
     */
    public static String getHiddenDataDir() {
        return Environment.getExternalStorageDirectory() + "/.privacy_safe/";
    }

    /**
     * Old hidden data directory
     * /.privacy_safe.old
     */
    public static String getHiddenDataBackupPath() {
        return Environment.getExternalStorageDirectory() + "/.privacy_safe.old";
    }

    /**
     * Backup zip of the hidden data directory
     * /PrivacySafe/Backups/privacy_safe.zip
     */
    public static String getBackupFilePath() {
        String backupPath = Environment.getExternalStorageDirectory() + "/PrivacySafe/Backups/privacy_safe.zip";
        ensureParentDirExists(backupPath);
        return backupPath;
    }

    /**
     * SecondSpaceBackup path
     */
    public static String getSecondSpaceBackupPath() {
        String backupDir = Environment.getExternalStorageDirectory() + "/PrivacySafe/Backups/SecondSpaceBackup.db";
        ensureParentDirExists(backupDir);
        return backupDir;
    }

    /**
     * DCIM image directory
     *
     * @param imageName the name of image
     */
    public static String getCameraPhotoPath(String imageName) {
        String imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + imageName + ".jpg";
        ensureParentDirExists(imagePath);
        return imagePath;
    }

    /**
     * Path of a file in the restore directory
     *
     * @param fileName the name of file
     */
    public static String getSecureFilePath(String fileName) {
        String filePath = getRestoreDir() + "/" + fileName;
        ensureParentDirExists(filePath);
        return filePath;
    }

    /**
     * Lost file restore path
     *
     * @param fileName the name of file
     */
    public static String getLostFileRestorePath(String fileName) {
        String restorePath = Environment.getExternalStorageDirectory() + "/PrivacySafe/LostFileRestore/" + fileName;
        ensureParentDirExists(restorePath);
        return restorePath;
    }

    /**
     * Export path of a file
     */
    public static String getExportPath(FileInfo bean) {
        // Folder and origin names are inserted as-is. A "/" in either adds directory levels, which
        // ensureParentDirExists then creates.
        String privacyDir = Environment.getExternalStorageDirectory() + "/PrivacySafe/Export/" + bean.getFolderName() + "/" + bean.getOriginName();
        ensureParentDirExists(privacyDir);
        return privacyDir;
    }

    /**
     * Get the file directory of the corresponding type
     */
    public static String getTypeDir(int type) {
        return getHiddenDataDir() + getTypeName(type);
    }

    /**
     * Creates the parent directory of the path if it is missing
     */
    public static void ensureParentDirExists(String path) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) { // If the folder does not exist, create one first
            // The mkdirs result is only logged. Callers still get their path when creation fails.
            boolean mkdirs = parentFile.mkdirs();
            Logger.i((Object) ("mkdirs is success: " + mkdirs));
        }
    }

    /**
     * wallpaper/custom_app_hide_wallpaper.jpg in the hidden data directory
     */
    public static String getHiddenWallpaperPath() {
        String customWallpaperPath = getHiddenDataDir() + "wallpaper/custom_app_hide_wallpaper.jpg";
        ensureParentDirExists(customWallpaperPath);
        return customWallpaperPath;
    }

    /**
     * wallpaper/custom_app_hide_black_hole_wallpaper.jpg in the hidden data directory
     */
    public static String getBlackHoleWallpaperPath() {
        String customWallpaperPath = getHiddenDataDir() + "wallpaper/custom_app_hide_black_hole_wallpaper.jpg";
        ensureParentDirExists(customWallpaperPath);
        return customWallpaperPath;
    }

    /**
     * The path of avatar in cache
     */
    public static String getAvatarCachePath() {
        String avatarPath = App.getAppContext().getExternalCacheDir() + "account/avatar.jpg";
        ensureParentDirExists(avatarPath);
        return avatarPath;
    }

    /**
     * avatar path at hidden dir
     */
    public static String getAvatarPath() {
        String avatarPath = getHiddenDataDir() + "account/avatar.jpg";
        ensureParentDirExists(avatarPath);
        return avatarPath;
    }

    /**
     * Camera Path
     *
     * @param filename video file name
     */
    public static String getCameraVideoPath(String filename) {
        String videoPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + filename + ".mp4";
        ensureParentDirExists(videoPath);
        return videoPath;
    }

    /**
     * Get the target File URI
     */
    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri imageUri = null;
        // Android 7.0 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("getUri() , sdk is 7.0 or up");
            imageUri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusufake.myFileProvider", file);// Make a "content://" style Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);// "file://" style Uri
        }
        return imageUri;
    }

    /**
     * Adds no grant flag, so the caller must grant read access itself.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri imageUri = null;
        // Android 7.0 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.d("getUri() , sdk is 7.0 or up");
            imageUri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusufake.myFileProvider", file);// Make a "content://" style Uri
        } else {
            imageUri = Uri.fromFile(file);// "file://" style Uri
        }
        return imageUri;
    }

    /**
     * Get folder name according to type
     */
    private static String getTypeName(int type) {
        // Any unlisted type, including 1001, maps to "decrypt".
        switch (type) {
            case 0:
                return "document";
            case 1:
                return "picture";
            case 2:
                return "video";
            case 3:
                return "audio";
            case 7:
                return "other";
            default:
                return "decrypt";
        }
    }

}
