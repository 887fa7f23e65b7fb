package com.zalvatra.anzenbokusu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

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
        unnamed.PayOrderServer.start();   // the payment vendor's order server, where the https proxy setting points
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        refusal = null;
        // Robolectric's storage starts "removed"; a device's is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // and its data partition has free space (Robolectric's reports none, so every encryption stopped for lack of room)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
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
        reset("com.zalvatra.anzenbokusu.utils.AppUtils", "lastClickTime", 0L);   // the fake clock starts anew: no tap was too quick
        reset("com.mopub.common.MoPub", "configuration", null);   // the ad SDK starts uninitialised, as in a new process
        reset("com.zalvatra.anzenbokusu.utils.AppSettings", "deviceOwner", false);
        reset("com.afollestad.aesthetic.Aesthetic", "instance", null);
        reset("com.zalvatra.anzenbokusu.utils.AppUtils", "lastTapTime", 0L);   // the fake clock starts anew: a tap is no double tap
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);   // its re-enabling post died with the last test's looper
        reset("com.zalvatra.anzenbokusu.service.AppProbService", "lockedApps", new ConcurrentHashMap<String, Boolean>());
        reset("com.zalvatra.anzenbokusu.service.AppProbService", "autoLockStartTime", 1L);
        reset("com.zalvatra.anzenbokusu.service.AppProbService", "lastVerifyTime", 0L);
        reset("androidx.core.content.FileProvider", "sCache", new HashMap<>());   // its roots name the last test's storage
        reset("com.google.android.material.snackbar.SnackbarManager", "snackbarManager", null);   // its queue holds the last test's snackbar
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
