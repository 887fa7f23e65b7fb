package com.zalvatra.anzenbokusu;

import android.os.Environment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test scope: the Application of the tests and of the runner's try mode (robolectric.properties names it). It runs
 * App's start-up; the integrity check that ends App.onCreate refuses on every build but the original (the package's
 * signatures are null on Robolectric), and that refusal is contained here, so tests begin behind it.
 * Robolectric makes a new Application for each test but keeps the classes loaded, so the singletons that hold the
 * last test's context, database or subscribers start afresh here, as in a new process.
 */
public class TestApp extends App {

    public static Throwable refusal;

    @Override
    public void onCreate() {
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        refusal = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // as on a device: the storage is there,
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);   // with 2 GB free
        try {
            super.onCreate();
        } catch (Throwable e) {
            refusal = e;
        }
        reset("unnamed.SafeDataManager", "manager", null);
        reset("unnamed.SafeDataManager", "mAccount", "");
        reset("unnamed.SafeDataManager", "mIsMockSpace", false);
        reset("unnamed.SafeDataManager", "mPasswords", new ArrayList<String>());
        reset("unnamed.PayHelper", "instance", null);
        reset("com.afollestad.aesthetic.Aesthetic", "instance", null);
    }

    private static void reset(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
