package com.zalvatra.anzenbokusu;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test scope: the Application of the tests and of the runner's try mode (robolectric.properties names it). It runs
 * App's start-up; the integrity check that ends App.onCreate refuses on every build but the original (the package's
 * signatures are null on Robolectric), and that refusal is contained here, so tests begin behind it.
 */
public class TestApp extends App {

    public static Throwable refusal;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // as on a device: the storage is there,
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);   // with 2 GB free
        try {
            super.onCreate();
        } catch (Throwable e) {
            refusal = e;
        }
    }
}
