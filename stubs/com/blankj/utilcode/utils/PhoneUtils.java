// Stands in for blankj utilcode's old PhoneUtils (com.blankj.utilcode.utils): the device's IMEI from the
// TelephonyManager (needs READ_PHONE_STATE; callers catch the refusal).
package com.blankj.utilcode.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
    }
}
