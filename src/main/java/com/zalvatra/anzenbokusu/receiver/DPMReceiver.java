package com.zalvatra.anzenbokusu.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin. Made the device owner with adb (the command AppHideFragment copies), it
 * lets the app hide apps without root.
 */
public class DPMReceiver extends DeviceAdminReceiver {
}
