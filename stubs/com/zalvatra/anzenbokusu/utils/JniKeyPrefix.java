// Stand-in for the app's native key library (JNI key prefix): the native prefix is not reproduced;
// the whole per-install key comes from JniUtil.getKey, so the prefix is empty.
package com.zalvatra.anzenbokusu.utils;

public class JniKeyPrefix {

    public static String getPrefix() {
        return "";
    }
}
