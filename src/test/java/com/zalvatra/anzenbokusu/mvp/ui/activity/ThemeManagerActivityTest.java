package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerActivityTest {

    static final int RED = 0xFFF44336, TEAL = 0xFF009688;

    /** opens a colour chooser and picks the swatch "#RRGGBB", or types "RRGGBB" in the custom field */
    static void choose(ThemeManagerActivity a, int row, String color) {
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        if (color.startsWith("#")) {
            ArrayList<View> swatch = new ArrayList<>();
            d.getWindow().getDecorView().findViewsWithText(swatch, color, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            swatch.get(0).performClick();
        } else {
            press(DialogInterface.BUTTON_NEUTRAL);
            edit(d.getWindow().getDecorView()).setText(color);
        }
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void theSafeBoxOffersTheThemeFromTheSecondDay() {
        PreferenceUtils.putLong("app_start_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        ActivityController<SafeBoxActivity> box = Screens.open(SafeBoxActivity.class, new Intent());
        // first the share prompt; once it is answered, the theme prompt comes on the next return
        click(box.get(), R.id.t6);
        box.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open", ((TextView) box.get().findViewById(R.id.a45)).getText().toString());
        click(box.get(), R.id.a45);
        assertEquals(ThemeManagerActivity.class.getName(), shadowOf(box.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean("colorful_theme_prompt", false));
    }

    @Test
    public void coloursNavigationBarAndRandomSkin() {
        ThemeManagerActivity a = Screens.open(ThemeManagerActivity.class, new Intent()).get();
        choose(a, R.id.w8, "#F44336");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RED, PreferenceUtils.getInt("primary_color", 0));
        assertEquals(RED, ((ColorDrawable) a.toolbar.getBackground()).getColor());
        choose(a, R.id.n, "#009688");
        assertEquals(TEAL, PreferenceUtils.getInt("accent_color", 0));

        click(a, R.id.g8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getBoolean("colored_navigation_bar", false));
        assertEquals(RED, a.getWindow().getNavigationBarColor());
        click(a, R.id.g8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, a.getWindow().getNavigationBarColor());

        click(a, R.id.wu);
        assertTrue(PreferenceUtils.getBoolean("RANDOM_SKIN", false));
        assertEquals(a.getString(R.string.gm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineAColourOfOnesOwnStaysLocked() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ThemeManagerActivity a = Screens.open(ThemeManagerActivity.class, new Intent()).get();
        choose(a, R.id.w8, "123456");
        assertEquals(0, PreferenceUtils.getInt("primary_color", 0));
        assertEquals(a.getString(R.string.bt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // the presets are free, and so is every colour once the feature is free to use
        choose(a, R.id.w8, "#F44336");
        assertEquals(RED, PreferenceUtils.getInt("primary_color", 0));
        PreferenceUtils.putBoolean("free_use_feature_theme_manager", true);
        choose(a, R.id.n, "123456");
        assertEquals(0xFF123456, PreferenceUtils.getInt("accent_color", 0));
    }

    @Test
    public void randomSkinAtTheNextStartPicksOnlyFreeColours() throws Exception {
        PreferenceUtils.putBoolean("RANDOM_SKIN", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Screens.open(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertNotNull(SplashActivityTest.nextScreen(splash));
        List<Integer> free = new ArrayList<>();
        for (int c : app.getResources().getIntArray(R.array.q)) free.add(c);
        assertTrue(free.contains(PreferenceUtils.getInt("primary_color", 0)));
        assertTrue(free.contains(PreferenceUtils.getInt("accent_color", 0)));
    }
}
