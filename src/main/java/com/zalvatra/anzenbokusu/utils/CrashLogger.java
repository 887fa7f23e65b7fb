package com.zalvatra.anzenbokusu.utils;

public class CrashLogger {

    /**
     * Returns the key unchanged.
     */
    public static String decodeKey(String key) {
        return key;
    }
}
