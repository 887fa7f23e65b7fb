package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvatra.camera.service.RecordService;

/**
 * Registered by App for the local broadcast "com.zalvatra.anzenbokusu.TakePictureComplete": the
 * intruder photo is taken, so the camera service is stopped and releases the camera.
 */
public class TakePictureCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, RecordService.class));
    }
}
