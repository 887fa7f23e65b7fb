// Stand-in for the app's native key library (JNI key suffix): the native suffix is not reproduced;
// the whole per-install key comes from JniUtil.getKey, so the suffix is empty.
package com.zalvatra.anzenbokusu.utils;

public class JniKeyHolder {

    public static String getSuffix() {
        return "";
    }
}
