package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordActivityNTest {

    /** opens the screen for a user who allowed storage at the first start */
    static <T extends Activity> T open(Class<T> c, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        T activity = Screens.open(c, intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** a finger drawn over the dots (0 to 8, row by row) of the screen's pattern pad */
    static void draw(Activity activity, int... dots) {
        View pad = activity.findViewById(R.id.gesture_lock_view);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_tv)).getText().toString();
    }

    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void firstRunSetsThePatternDrawnTwiceThenAsksForASecurityQuestion() {
        GesturePasswordActivityN screen = open(GesturePasswordActivityN.class, new Intent());
        assertEquals(screen.getString(R.string.pw_draw_new_pattern), title(screen));
        draw(screen, 0, 1, 2);
        assertEquals(screen.getString(R.string.pw_pattern_too_short), title(screen));
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 4, 8, 5);
        assertEquals(screen.getString(R.string.ic), title(screen));
        assertEquals("", PreferenceUtils.getString("gesture_password", ""));
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 1, 2, 5);
        assertEquals("0125", PreferenceUtils.getString("gesture_password", ""));
        assertEquals(SetSecurityQuestionActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPatternsCountAndTheSeventhTryAfterSixErrorsIsLockedOut() {
        PreferenceUtils.putString("gesture_password", "0125");
        PreferenceUtils.putString("security_question", "{\"question\":\"q\",\"answer\":\"a\"}");
        GesturePasswordActivityN screen = open(GesturePasswordActivityN.class, new Intent());
        for (int i = 1; i <= 6; i++) {
            draw(screen, 0, 1, 2, 4);
            assertEquals(i, PreferenceUtils.getInt("error_count", 0));
        }
        assertEquals(screen.getString(R.string.b6), title(screen));
        draw(screen, 0, 1, 2, 5);
        assertNotNull("locked out: the right pattern is refused", dialogText());
        assertNull(next(screen));
        assertTrue(PreferenceUtils.getLong("unlock_time", 0) > System.currentTimeMillis());

        PreferenceUtils.putLong("unlock_time", System.currentTimeMillis() - 1);
        draw(screen, 0, 1, 2, 5);
        assertEquals(SafeBoxActivity.class.getName(), next(screen));
        assertEquals(0, PreferenceUtils.getInt("error_count", -1));
    }

    @Test
    public void mockSpacePatternOpensTheMockSafeBoxAndFingerprintReportsNoSensor() {
        PreferenceUtils.putString("gesture_password", "0125");
        PreferenceUtils.putString("mock_space_gesture_password", "678");
        PreferenceUtils.putBoolean("pass_security_question", true);
        GesturePasswordActivityN screen = open(GesturePasswordActivityN.class, new Intent());
        draw(screen, 6, 7, 8);
        assertEquals("mock space off: a wrong pattern", 1, PreferenceUtils.getInt("error_count", 0));
        PreferenceUtils.putBoolean("open_mock_space_gesture_password", true);
        draw(screen, 6, 7, 8);
        assertEquals(MockSpaceSafeBoxActivity.class.getName(), next(screen));

        PreferenceUtils.putBoolean("fingerprint_lock", true);
        GesturePasswordActivityN locked = open(GesturePasswordActivityN.class, new Intent());
        assertTrue(locked.isLockRequired());
        SafeBoxActivityTest.until(() -> locked.findViewById(com.google.android.material.R.id.snackbar_text) != null);   // after the wrong pattern's
        TextView snackbar = locked.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(locked.getString(R.string.y4), snackbar.getText().toString());
    }
}
