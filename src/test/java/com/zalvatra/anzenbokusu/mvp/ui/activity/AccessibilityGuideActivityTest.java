package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityGuideActivityTest {

    private AccessibilityGuideActivity open() {
        return Screens.open(AccessibilityGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccessibilityGuideActivity.class)).get();
    }

    @Test
    public void theSafeBoxPromptOpensTheAccessibilitySettingsWithTheGuideOverThem() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceUtils.putLong("app_start_time", System.currentTimeMillis());   // as the splash records it
        PreferenceUtils.putBoolean("app_lock_using", true);
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeBoxActivity.class)).get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(box).clearNextStartedActivities();
        box.findViewById(R.id.xm).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(box).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(AccessibilityGuideActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideClosesOnAnyTouchOrBack() {
        AccessibilityGuideActivity guide = open();
        assertEquals(guide.getString(R.string.a03), ((TextView) guide.findViewById(R.id.mw)).getText().toString());
        assertFalse(guide.isFinishing());
        long now = SystemClock.uptimeMillis();
        guide.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 900, 0));
        assertTrue(guide.isFinishing());

        guide = open();
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
