package com.zalvatra.anzenbokusu;

import android.os.Environment;

import java.lang.reflect.Field;

import com.zalvatra.anzenbokusu.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.SafeDataManager;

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
        reset(EventBus.class, "defaultInstance");   // as in a new process: the event bus and the database start anew
        try {
            super.onCreate();
        } catch (Throwable e) {
            refusal = e;
        }
        reset(SafeDataManager.class, "manager");
        reset(AppUtils.class, "lastTapTime");
    }

    private static void reset(Class<?> c, String singleton) {
        try {
            Field f = c.getDeclaredField(singleton);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
