package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.zalvatra.anzenbokusu.App;

/**
 * Toasts on the app context, and a Snackbar on a view of the current screen.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(App.getAppContext(), msg);
    }

    public static void show(int resId) {
        show(App.getAppContext().getString(resId));
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        showLong(App.getAppContext(), msg);
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showSnackbar(Activity activity, View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}
