package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.RecommendPresenter;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    static final Application app = RuntimeEnvironment.getApplication();
    static int requests;

    /** the drawer's About (SafeBoxActivity.onDrawerItemSelected) */
    static AboutActivity open() {
        return Screens.open(AboutActivity.class, new Intent(app, AboutActivity.class)).get();
    }

    /** test scope: the next requests of the client kept in holder's httpClient get this body (null: the closed port again) */
    static void serve(Class<?> holder, String json) throws ReflectiveOperationException {
        serve(holder, 200, json);
    }

    /** as above, answered with this status code */
    static void serve(Class<?> holder, int code, String json) throws ReflectiveOperationException {
        Field client = holder.getDeclaredField("httpClient");
        client.setAccessible(true);
        requests = 0;
        client.set(null, json == null ? null : new OkHttpClient.Builder().addInterceptor(chain -> {
            requests++;
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message(code == 200 ? "OK" : "Error")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }).build());
    }

    /** other threads run in real time: idles the main looper until done, within a bound */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** a tap, and what it posts (ButterKnife takes the next tap only then) */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String snackbar(Activity a) {
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    static void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void closedPortAgain() throws ReflectiveOperationException {
        serve(ImageDownloader.class, null);
        serve(RecommendPresenter.class, null);
    }

    @Test
    public void showsTheVersionAndHidesTheRowsOfOtherLocales() {
        AboutActivity a = open();
        assertEquals(a.getString(R.string.ap), a.toolbar.getTitle().toString());
        assertEquals(a.getString(R.string.e0, PackageUtils.getVersionName()), a.mVersionTv.getText().toString());
        assertEquals(View.GONE, a.mMyAppsTv.getVisibility());
        assertEquals(View.GONE, a.mAndroidLinksTv.getVisibility());
    }

    @Test
    public void updateCheckFailsOnTheClosedPortAndSaysTheVersionIsTheLatest() throws Exception {
        AboutActivity a = open();
        click(a.mVersionUpdateTv);
        until(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.ch), snackbar(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the progress
        assertNull(started());
    }

    @Test
    public void onlyAHigherVersionCodeOpensTheUpdatePageAndOfflineNothingIsFetched() throws Exception {
        AboutActivity a = open();
        serve(ImageDownloader.class, "{\"versionCode\":" + (PackageUtils.getVersionCode() + 1) + ",\"versionName\":\"10.1\"}");
        click(a.mVersionUpdateTv);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.py, "10.1"), ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.coolapk.com/apk/180555", started().getDataString());

        offline();
        click(a.mVersionUpdateTv);
        assertEquals(a.getString(R.string.bt), ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests);
    }

    @Test
    public void policyAndTermsOpenInThePageScreen() throws Exception {
        AboutActivity a = open();
        click(a.findViewById(R.id.wa));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(a.getString(R.string.dv), page.getStringExtra("extra_title"));
        assertTrue(page.getStringExtra("extra_url").endsWith("/PrivacySafeDocs/blob/master/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.md"));
        click(a.findViewById(R.id.a5_));
        page = started();
        assertEquals(a.getString(R.string.dz), page.getStringExtra("extra_title"));
        assertTrue(page.getStringExtra("extra_url").endsWith("/PrivacySafeDocs/blob/master/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md"));

        offline();
        click(a.findViewById(R.id.wa));
        assertEquals(a.getString(R.string.bt), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void feedbackMailsTheDeveloperOrSaysThereIsNoMailApp() throws Exception {
        AboutActivity a = open();
        click(a.findViewById(R.id.n5));
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@developer.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("PrivacySafe Feedback"));
        click(a.findViewById(R.id.a1e));
        assertTrue(started().getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback for PrivacySafe"));

        shadowOf(app).checkActivities(true);   // no mail app on the device
        click(a.findViewById(R.id.n5));
        assertEquals(a.getString(R.string.a7i), snackbar(a));
    }

    @Test
    public void infoDialogShowsWhatTheAppIs() throws Exception {
        AboutActivity a = open();
        click(a.findViewById(R.id.gy));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(a.getString(R.string.a9q), info.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(info.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(info.isShowing());
    }

    static Button rate(AboutActivity a) {
        shadowOf(a).clickMenuItem(R.id.ps);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void ratingBelowFiveThanksAndFiveOpensTheStore() throws Exception {
        AboutActivity a = open();
        Button rate = rate(a);
        // a tap on Rate before a star is chosen does nothing
        rate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rate.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(ShadowDialog.getLatestDialog().findViewById(R.id.a11));
        click(rate);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceUtils.getBoolean("gave_reputation", false));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PreferenceUtils.getBoolean("gave_reputation", false));
        assertEquals(a.getString(R.string.a_e), ShadowToast.getTextOfLatestToast());

        PreferenceUtils.putBoolean("gave_reputation", false);
        rate = rate(a);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.a13));
        click(rate);
        assertEquals("market://details?id=com.zalvatra.anzenbokusufake", started().getDataString());
        assertTrue(PreferenceUtils.getBoolean("gave_reputation", false));
        assertEquals(a.getString(R.string.a_f), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void recommendedAppsListInChineseOpensAnApp() throws Exception {
        serve(RecommendPresenter.class, AppRecommendActivityTest.APPS);
        AboutActivity a = open();
        assertEquals(View.VISIBLE, a.mAndroidLinksTv.getVisibility());
        RecyclerView list = a.findViewById(R.id.x7);
        until(() -> list.getAdapter().getItemCount() == 2);   // its presenter loads the list as the screen starts
        ShadowLooper.idleMainLooper();
        click(list.findViewHolderForAdapterPosition(1).itemView);
        AppRecommendActivityTest.chooseGooglePlay();   // on a device without the store
        assertTrue(snackbar(a).startsWith(a.getString(R.string.a06, "java.lang.NullPointerException")));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/notes.apk", open.getDataString());
    }

    @Test
    @Config(qualifiers = "b+zh+Hans+CN")
    public void recommendedAppsListShowsForSimplifiedChineseWithAScriptTag() throws Exception {
        serve(RecommendPresenter.class, AppRecommendActivityTest.APPS);
        AboutActivity a = open();   // the locale is zh_CN_#Hans
        assertEquals(View.VISIBLE, a.mAndroidLinksTv.getVisibility());
        RecyclerView list = a.findViewById(R.id.x7);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }
}
