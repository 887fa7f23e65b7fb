package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    static void send(ForgetPasswordActivity screen, String email) {
        ((TextView) screen.findViewById(R.id.iz)).setText(email);
        screen.findViewById(R.id.xg).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void sendsTheResetMailToAKnownAddressOnceInFiveMinutes() {
        signUp("me@example.com", "secret1");
        PreferenceUtils.putString("account_name", "me@example.com");
        ForgetPasswordActivity screen = open(ForgetPasswordActivity.class, new Intent());
        TextView email = screen.findViewById(R.id.iz);
        assertEquals("me@example.com", email.getText().toString());
        send(screen, "");
        assertEquals(screen.getString(R.string.sj), email.getError().toString());
        send(screen, "nobody@example.com");
        assertEquals(screen.getString(R.string.ab9), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceUtils.getLong("latest_send_account_email_time", 0));

        send(screen, "me@example.com");
        assertEquals(screen.getString(R.string.a59), dialogText());
        assertTrue(PreferenceUtils.getLong("latest_send_account_email_time", 0) > 0);
        ok();
        assertTrue(screen.isFinishing());
        screen = open(ForgetPasswordActivity.class, new Intent());
        ShadowToast.reset();
        send(screen, "me@example.com");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.a1j, "|").split("\\|")[0]));
        assertNull(dialogText());
    }
}
