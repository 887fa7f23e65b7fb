/*
 * Turns raw capture bytes into a rotated WEBP file in the intruder directory and records it, and
 * also launches an external capture activity and checks for cameras. saveCapturedPhoto decodes,
 * rotates, compresses and writes on a new thread, then passes the written path to
 * saveIntruderRecord. saveIntruderRecord stores an IntruderShoot, sets the "new_intruder"
 * preference and posts an IntruderRecordEvent. startCaptureForResult first asks isCameraAbsent,
 * then builds the intent with an output Uri and, from Android N, grants access on that Uri to
 * every matching activity.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.IntruderRecordEvent;
import unnamed.Logger;
import unnamed.SafeDataManager;

public class CameraUtils {
    /**
     * 将拍照数据解码、旋转后以WEBP格式保存，并记录入侵者信息
     * @param data 图片数据
     * @param needInvert 为true时旋转90度，为false时旋转-90度
     * */
    public static void saveCapturedPhoto(byte[] data,boolean needInvert){
        // The work runs on a new thread, so the method returns before the file exists, and
        // failures are only logged, never reported to the caller.
        new Thread(()->{
            FileOutputStream fos = null;
            try {
                Logger.d("开始处理拍照图片~~~~~~");
                long t1 = System.nanoTime();
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;// 首先解析图片宽高，并且尽量不分配内存
                BitmapFactory.decodeByteArray(data, 0, data.length, op);
                // The sample size is fixed at 2, halving each side: a 4000x3000 capture decodes to
                // about 2000x1500.
                op.inSampleSize = 2;
                op.inJustDecodeBounds = false;
                Bitmap image2Invert = BitmapFactory.decodeByteArray(data, 0, data.length, op);

                Matrix matrix = new Matrix();
                // Either quarter turn swaps the sides, so a 2000x1500 bitmap comes out 1500x2000
                // whichever way it turns.
                if (needInvert) {
                    matrix.preRotate(90f);
                }else {
                    matrix.preRotate(-90f);
                }
                Bitmap afterInvert = Bitmap.createBitmap(image2Invert, 0, 0, image2Invert.getWidth(),
                        image2Invert.getHeight(), matrix, true);
                Logger.d("width: " + afterInvert.getWidth() + ", height: " + afterInvert.getHeight());

                // The directory string is joined straight to a random UUID with no extension, so
                // the file lands inside that directory only if the string ends with a separator.
                String outPath = StoragePaths.getIntruderDir() + UUID.randomUUID();
                fos = new FileOutputStream(createFileWithParents(outPath));
                long t2 = System.nanoTime();
                Logger.d("将图片data转换成bitmap~~~~~~ 耗时：" + (t2 - t1) / 1000000.0 + " ms");
                // WEBP at quality 100; if this or any earlier step throws, the catch is taken and
                // no record is saved.
                afterInvert.compress(Bitmap.CompressFormat.WEBP, 100, fos);
                long t3 = System.nanoTime();
                Logger.d("压缩图片~~~~~~ 耗时：" + (t3 - t2) / 1000000.0 + " ms");
                // Runs on the background thread, so the record save and the EventBus post happen
                // off the main thread.
                saveIntruderRecord(outPath);
            } catch (Exception e) {
                Logger.i("save picture fail ," + e.toString());
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.e(e.toString());
                    }
                }
            }

            Logger.i("save picture success");
        }).start();
    }

    /**
     * 启动相机拍照
     *
     * @param activity   调用的activity
     * @param extraString 启动相机的Intent action
     * @param uri        拍摄后要返回的图片地址
     * @param requestCode 请求码
     * @return 图片的Uri，失败时为null
     */
    public static Uri startCaptureForResult(Activity activity, String extraString, String uri, int requestCode) {
        // isCameraAbsent already shows its own toast, so this branch only returns null.
        if (isCameraAbsent(activity)) {
            // 没有摄像头
            return null;
        }

        try {
            Intent captureIntent = new Intent(extraString);
            Uri uriToTmp = StoragePaths.getFileUri(activity, captureIntent, new File(uri));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriToTmp);

            // From Android N, each package that can handle the intent gets explicit read and write
            // grants on the output Uri, so the camera app can write the photo there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uriToTmp, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            activity.startActivityForResult(captureIntent, requestCode);
            return uriToTmp;
        } catch (Exception e) {
            Logger.e(e.toString());
            // The exception text is formatted into string a06 and shown to the user before null is
            // returned.
            ToastUtils3.show(activity.getString(R.string.a06, e.toString()));
            return null;
        }
    }

    /**
     * Builds a record from a null first field, the given path, the formatted current time, the
     * stored "error_unlock_msg" text (empty if unset), the device info and false, then saves it,
     * raises the preference flag and posts the event.
     */
    public static void saveIntruderRecord(String tempInvertedPath) {
        Logger.d("save took picture info");

        IntruderShoot intruderShoot = new IntruderShoot(null, tempInvertedPath,
                TimeUtils.formatTime(System.currentTimeMillis()),
                PreferenceUtils.getString("error_unlock_msg", ""),
                AppUtils.getDeviceInfo(),false);
        SafeDataManager.getInstance().saveIntruderShoot(intruderShoot);
        PreferenceUtils.putBoolean("new_intruder", true);
        EventBus.getDefault().post(new IntruderRecordEvent(true));
    }

    /**
     * 判断手机是有否相机
     * @param activity  上下文的activity
     * */
    public static boolean isCameraAbsent(Activity activity) {
        // FEATURE_CAMERA_ANY is true for any front, back or external camera.
        if (!activity.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            ToastUtils3.show(activity.getString(R.string.y1));
            return true;
        }
        return false;
    }

    /**
     * 是否存在前/后一方向的相机
     * @param facing 相机方向
     * @return 对应方向的相机是否存在
     */
    private static boolean hasCameraFacing(int facing) {
        // Scans every camera with the legacy Camera API and reuses one CameraInfo; if any call
        // throws, the result is false.
        try {
            int num = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < num; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (facing == cameraInfo.facing) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否存在前置相机
     */
    public static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static File createFileWithParents(String uri) {
        File file = new File(uri);
        // A failed mkdirs is only logged and the file is still returned; opening the stream then
        // fails, and saveCapturedPhoto's catch handles that.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            Logger.w();
        }
        return file;
    }
}
