package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.TestApp;
import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** waits for the splash's start-up thread and returns the screen it starts */
    static Intent nextScreen(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void firstRunStartsBehindTheChecksAndRoutesToTheInstructions() throws Exception {
        assertNotNull("App's integrity check refuses on this build", TestApp.refusal);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Screens.open(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        Intent next = nextScreen(splash);
        assertNotNull(next);
        assertEquals(UseInstructionsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** the launcher start (or the app's own fake unlock start) and the screen it leads to */
    static String start(boolean fakeUnlock) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return start(fakeUnlock ? new Intent(app, SplashActivity.class).putExtra("extra_fake_unlock", true)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static String start(Intent launch) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Screens.open(SplashActivity.class, launch).get();
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        return nextScreen(splash).getComponent().getClassName();
    }

    @Test
    public void laterStartsCountAndGoToTheUnlockScreenOfTheModeOrStraightIntoTheSafeBox() throws Exception {
        PreferenceUtils.putBoolean("read_use_instructions", true);
        PreferenceUtils.putString("gesture_password", "0125");
        PreferenceUtils.putInt("accent_color", 0xff123456);
        assertEquals(GesturePasswordActivityN.class.getName(), start(false));
        assertEquals(0xff123456, (int) Aesthetic.get().colorAccent().blockingFirst());
        assertEquals(1, PreferenceUtils.getInt("app_used_times", 0));
        assertTrue(PreferenceUtils.getLong("app_start_time", 0) > 0);
        assertTrue("locked until unlocked", PreferenceUtils.getBoolean("unlock", false));
        PreferenceUtils.putInt("unlock_mode", 1);
        assertEquals(NumberPasswordActivityN.class.getName(), start(false));
        PreferenceUtils.putInt("unlock_mode", 2);
        assertEquals(NumberPasswordActivityN.class.getName(), start(false));
        assertEquals(SafeBoxActivity.class.getName(), start(true));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("the launcher icon opened by another app with the extra", NumberPasswordActivityN.class.getName(),
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("extra_fake_unlock", true)));
        PreferenceUtils.putBoolean("open_unlock", false);
        assertEquals(SafeBoxActivity.class.getName(), start(false));
        assertEquals(6, PreferenceUtils.getInt("app_used_times", 0));
    }
}
