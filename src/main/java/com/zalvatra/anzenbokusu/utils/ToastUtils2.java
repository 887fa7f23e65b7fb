package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.zalvatra.anzenbokusu.App;

/**
 * A toast on the app context, and a Snackbar on a view of the current screen.
 */
public class ToastUtils2 {

    public static void show(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(Activity activity, View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}
