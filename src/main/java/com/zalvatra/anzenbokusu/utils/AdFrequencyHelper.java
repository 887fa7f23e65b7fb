package com.zalvatra.anzenbokusu.utils;

/**
 * Time gates kept in preferences: each key holds the time (ms) of the last occasion.
 */
public class AdFrequencyHelper {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * True when at least the given days have passed since the time stored under key. Reads only;
     * the caller stores the time when the thing is shown.
     */
    public static boolean shouldShow(String key, float days) {
        return System.currentTimeMillis() - PreferenceUtils.getLong(key, 0L) >= days * DAY;
    }

    /**
     * Like shouldShow, and when due stores the current time under key, so the next call waits
     * the given days again.
     */
    public static boolean isDue(String key, float days) {
        if (!shouldShow(key, days)) {
            return false;
        }
        PreferenceUtils.putLong(key, System.currentTimeMillis());
        return true;
    }
}
