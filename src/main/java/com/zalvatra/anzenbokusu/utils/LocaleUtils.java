package com.zalvatra.anzenbokusu.utils;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The language the screens use. No screen in the source chooses one, so it is the device's.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
