package com.zalvatra.anzenbokusu.utils;

import android.text.format.DateUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A length of time as "mm:ss" or "h:mm:ss"; "0" when it is not positive.
     */
    public static String formatDuration(long millis) {
        if (millis <= 0) {
            return "0";
        }
        return DateUtils.formatElapsedTime(millis / 1000);
    }

    /**
     * Compares the end time with the network time: "-1" when it has passed, else the whole days
     * left followed by R.string.jg. Blocking, as it asks the network; without it, the device's clock.
     */
    public static String checkExpireTime(long endTime) {
        long now = NetUtils.getNetworkTime();
        long left = endTime - (now > 0 ? now : System.currentTimeMillis());
        if (left <= 0) {
            return "-1";
        }
        return left / DateUtils.DAY_IN_MILLIS + App.getAppContext().getString(R.string.jg);
    }
}
