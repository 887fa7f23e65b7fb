package com.zalvatra.anzenbokusu.utils;

import android.text.format.DateUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import java.io.IOException;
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
     * left followed by R.string.jg. Blocking, as it asks the network; without the network time it
     * throws, for the caller's onError.
     */
    public static String checkExpireTime(long endTime) throws IOException {
        long now = NetUtils.getNetworkTime();
        if (now <= 0) {
            throw new IOException("no network time");
        }
        long left = endTime - now;
        if (left <= 0) {
            return "-1";
        }
        return left / DateUtils.DAY_IN_MILLIS + App.getAppContext().getString(R.string.jg);
    }
}
