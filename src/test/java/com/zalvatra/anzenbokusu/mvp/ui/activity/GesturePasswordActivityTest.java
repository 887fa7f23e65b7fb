package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older pattern and number screens, which the account screens open. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordActivityTest {

    @Test
    public void setsAndChecksThePatternLocksOutAfterSixErrorsAndSwitchesToTheNumber() {
        GesturePasswordActivity screen = open(GesturePasswordActivity.class, new Intent());
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 1, 2, 5);
        assertEquals("0125", PreferenceUtils.getString("gesture_password", ""));
        assertEquals(SafeBoxActivity.class.getName(), next(screen));

        PreferenceUtils.putString("number_password", "1234");
        screen = open(GesturePasswordActivity.class, new Intent().putExtra("login", true));
        for (int i = 0; i < 6; i++) draw(screen, 0, 1, 2, 4);
        assertEquals(6, PreferenceUtils.getInt("error_count", 0));
        draw(screen, 0, 1, 2, 5);
        assertNotNull("locked out", dialogText());
        assertNull(next(screen));
        PreferenceUtils.putLong("unlock_time", SystemClock.elapsedRealtime() - 1);

        screen.findViewById(R.id.number_unlock_tv).performClick();
        Intent number = shadowOf(screen).getNextStartedActivity();
        assertEquals(NumberPasswordActivity.class.getName(), number.getComponent().getClassName());
        assertTrue(number.getBooleanExtra("login", false));
        NumberPasswordActivity pin = open(NumberPasswordActivity.class, number);
        enter(pin, "1234");
        assertEquals(SafeBoxActivity.class.getName(), next(pin));
        assertEquals(0, PreferenceUtils.getInt("error_count", -1));
    }

    @Test
    public void forgottenPatternIsResetAfterSigningInWithTheAccount() {
        signUp("me@example.com", "secret1");
        PreferenceUtils.putString("account_name", "me@example.com");
        PreferenceUtils.putString("gesture_password", "0125");
        PreferenceUtils.putString("number_password", "1234");
        GesturePasswordActivity screen = open(GesturePasswordActivity.class, new Intent());
        for (String password : new String[]{"secret9", "secret1"}) {
            tap(screen, R.id.forget_password_tv);
            ok();
            ((TextView) dialog().findViewById(R.id.et)).setText(password);
            ok();
            assertEquals(password.equals("secret1") ? "" : "0125", PreferenceUtils.getString("gesture_password", ""));
        }
        assertEquals("", PreferenceUtils.getString("number_password", ""));
        assertEquals(GesturePasswordActivity.class.getName(), next(screen));
    }

    @Test
    public void aLockoutSetBeforeARestartLastsThreeMinutesAtMost() {
        PreferenceUtils.putString("gesture_password", "0125");
        PreferenceUtils.putInt("error_count", 6);
        // the deadline of the uptime clock before the restart, which starts again at zero
        PreferenceUtils.putLong("unlock_time", SystemClock.elapsedRealtime() + 10 * 3600_000L);
        GesturePasswordActivity screen = open(GesturePasswordActivity.class, new Intent().putExtra("login", true));
        draw(screen, 0, 1, 2, 5);
        assertEquals(screen.getString(R.string.after_lock, "3"), dialogText());
    }
}
