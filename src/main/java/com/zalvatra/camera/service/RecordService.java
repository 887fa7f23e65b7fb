package com.zalvatra.camera.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvatra.anzenbokusu.utils.CameraUtils;

import unnamed.Logger;

/**
 * Takes the intruder photo without a preview. Started by the password screens with "action" 3 and
 * the camera to use in "cameraId"; the picture goes to CameraUtils, which saves and records it,
 * and the local broadcast "com.zalvatra.anzenbokusu.TakePictureComplete" then ends the service
 * (TakePictureCompleteReceiver). A device without that camera takes no photo.
 */
public class RecordService extends Service {

    private Camera camera;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && 3 == intent.getIntExtra("action", 0)) {
            takePicture(intent.getIntExtra("cameraId", 1));
        }
        return START_NOT_STICKY;
    }

    private void takePicture(int cameraId) {
        if (camera != null) {
            return;
        }
        if (cameraId >= Camera.getNumberOfCameras()) {
            Logger.w("no camera " + cameraId);
            stopSelf();
            return;
        }
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            boolean needInvert = Camera.CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing;
            camera = Camera.open(cameraId);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, (data, takenCamera) -> {
                CameraUtils.saveCapturedPhoto(data, needInvert);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("com.zalvatra.anzenbokusu.TakePictureComplete"));
            });
        } catch (Exception e) {
            Logger.e(e.toString());
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
