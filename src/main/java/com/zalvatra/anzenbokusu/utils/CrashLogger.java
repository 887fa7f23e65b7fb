package com.zalvatra.anzenbokusu.utils;

public class CrashLogger {

    /**
     * The key stays as the code holds it: no decoder is written, so it is handed on unchanged.
     */
    public static String decodeKey(String key) {
        return key;
    }
}
