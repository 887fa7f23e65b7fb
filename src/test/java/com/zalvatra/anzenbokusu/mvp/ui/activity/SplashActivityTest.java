package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalvatra.anzenbokusu.TestApp;
import com.zalvatra.anzenbokusu.base.Screens;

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
}
