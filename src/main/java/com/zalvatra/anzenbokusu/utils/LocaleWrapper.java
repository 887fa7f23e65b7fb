package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleWrapper {

    /**
     * A context whose resources use the given locale.
     */
    public static Context wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
