// Stands in for Aesthetic (com.afollestad.aesthetic): keeps the theme colours in SharedPreferences, tints the
// toolbars and the status and navigation bars of the shown AestheticActivity, and hands the primary and accent
// colours out as RxJava 2 observables that emit on the main thread.
package com.afollestad.aesthetic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class Aesthetic {

    private static final String KEY_PRIMARY = "color_primary";
    private static final String KEY_ACCENT = "color_accent";
    private static final String KEY_STATUS_BAR = "color_status_bar";
    private static final String KEY_NAVIGATION_BAR = "color_navigation_bar";

    private static Aesthetic instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BehaviorSubject<Integer> primarySubject = BehaviorSubject.create();
    private final BehaviorSubject<Integer> accentSubject = BehaviorSubject.create();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    // changes waiting for apply()
    private Integer pendingPrimary;
    private Integer pendingAccent;
    private Integer pendingNavigationBar;
    private boolean statusBarAuto;
    private boolean navigationBarAuto;

    private Aesthetic(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("aesthetic", Context.MODE_PRIVATE);
    }

    /** The shared instance; an AestheticActivity must have been created first. */
    public static Aesthetic get() {
        return instance;
    }

    /** Called by AestheticActivity: the activity becomes the one that is tinted, and gets the stored colours. */
    static void attach(Activity activity) {
        if (instance == null) {
            instance = new Aesthetic(activity);
        }
        instance.activity = new WeakReference<>(activity);
        instance.seed(activity, KEY_PRIMARY, androidx.appcompat.R.attr.colorPrimary, instance.primarySubject);
        instance.seed(activity, KEY_ACCENT, androidx.appcompat.R.attr.colorAccent, instance.accentSubject);
        instance.tintBars();
    }

    /** Before any colour was applied, the theme's colour is the stored one. */
    private void seed(Activity activity, String key, int attr, BehaviorSubject<Integer> subject) {
        if (!prefs.contains(key)) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{attr});
            int color = a.getColor(0, Color.BLACK);
            a.recycle();
            prefs.edit().putInt(key, color).apply();
        }
        if (!subject.hasValue()) {
            subject.onNext(prefs.getInt(key, Color.BLACK));
        }
    }

    public Aesthetic colorPrimary(int color) {
        pendingPrimary = color;
        return this;
    }

    public Aesthetic colorAccent(int color) {
        pendingAccent = color;
        return this;
    }

    /** The status bar takes a darker shade of the primary colour. */
    public Aesthetic colorStatusBarAuto() {
        statusBarAuto = true;
        return this;
    }

    /** The navigation bar takes the primary colour. */
    public Aesthetic colorNavigationBarAuto() {
        navigationBarAuto = true;
        return this;
    }

    public Aesthetic colorNavigationBar(int color) {
        pendingNavigationBar = color;
        navigationBarAuto = false;
        return this;
    }

    /** Stores the changes made since the last apply(), then tints the bars and emits the colours on the main thread. */
    public void apply() {
        SharedPreferences.Editor editor = prefs.edit();
        if (pendingPrimary != null) {
            editor.putInt(KEY_PRIMARY, pendingPrimary);
        }
        if (pendingAccent != null) {
            editor.putInt(KEY_ACCENT, pendingAccent);
        }
        int primary = pendingPrimary != null ? pendingPrimary : prefs.getInt(KEY_PRIMARY, Color.BLACK);
        if (statusBarAuto) {
            editor.putInt(KEY_STATUS_BAR, darker(primary));
        }
        if (navigationBarAuto) {
            editor.putInt(KEY_NAVIGATION_BAR, primary);
        } else if (pendingNavigationBar != null) {
            editor.putInt(KEY_NAVIGATION_BAR, pendingNavigationBar);
        }
        editor.commit();
        pendingPrimary = null;
        pendingAccent = null;
        pendingNavigationBar = null;
        statusBarAuto = false;
        navigationBarAuto = false;
        mainHandler.post(() -> {
            primarySubject.onNext(prefs.getInt(KEY_PRIMARY, Color.BLACK));
            accentSubject.onNext(prefs.getInt(KEY_ACCENT, Color.BLACK));
            tintBars();
        });
    }

    public Observable<Integer> colorPrimary() {
        return primarySubject.distinctUntilChanged();
    }

    public Observable<Integer> colorAccent() {
        return accentSubject.distinctUntilChanged();
    }

    private void tintBars() {
        Activity shown = activity.get();
        if (shown == null) {
            return;
        }
        if (prefs.contains(KEY_STATUS_BAR)) {
            shown.getWindow().setStatusBarColor(prefs.getInt(KEY_STATUS_BAR, Color.BLACK));
        }
        if (prefs.contains(KEY_NAVIGATION_BAR)) {
            shown.getWindow().setNavigationBarColor(prefs.getInt(KEY_NAVIGATION_BAR, Color.BLACK));
        }
        tintToolbars(shown.getWindow().getDecorView(), prefs.getInt(KEY_PRIMARY, Color.BLACK));
    }

    /** The toolbars take the primary colour. */
    private static void tintToolbars(View view, int color) {
        if (view instanceof Toolbar) {
            view.setBackgroundColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tintToolbars(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
