package com.zalvatra.anzenbokusu;

/**
 * Test scope: the Application of the tests and of the runner's try mode (robolectric.properties names it). It runs
 * App's start-up; the integrity check that ends App.onCreate refuses on every build but the original (the package's
 * signatures are null on Robolectric), and that refusal is contained here, so tests begin behind it.
 */
public class TestApp extends App {

    public static Throwable refusal;

    @Override
    public void onCreate() {
        // Robolectric's storage starts "removed"; a device's is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        try {
            super.onCreate();
        } catch (Throwable e) {
            refusal = e;
        }
    }
}
