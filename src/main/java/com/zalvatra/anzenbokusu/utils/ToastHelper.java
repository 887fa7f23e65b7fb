package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.App;

/**
 * Toasts on the app context or on a given context.
 */
public class ToastHelper {

    public static void show(String msg) {
        show(App.getAppContext(), msg);
    }

    public static void show(int resId) {
        show(App.getAppContext().getString(resId));
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
