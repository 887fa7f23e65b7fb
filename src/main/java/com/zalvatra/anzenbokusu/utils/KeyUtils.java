/*
 * Builds the secret key string fresh on every call, with nothing cached between calls.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.App;

public class KeyUtils {

    // Concatenates the three key parts
    public static String getSecretKey() {
        return JniKeyPrefix.getPrefix() + JniUtil.getKey(App.getAppContext()) + JniKeyHolder.getSuffix();
    }

}
