package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetRecoverEmailActivityTest {

    @Test
    public void savesOnlyAValidAddress() {
        SetRecoverEmailActivity screen = open(SetRecoverEmailActivity.class, new Intent());
        TextView email = screen.findViewById(R.id.iz);
        email.setText("me@");
        tap(screen, R.id.yd);
        assertEquals(screen.getString(R.string.lg), email.getError().toString());
        assertFalse(screen.isFinishing());
        email.setText("me@example.org");
        tap(screen, R.id.yd);
        assertEquals("me@example.org", PreferenceUtils.getString("recovery_email", ""));
        assertTrue(screen.isFinishing());
        screen = open(SetRecoverEmailActivity.class, new Intent());
        assertEquals("me@example.org", ((TextView) screen.findViewById(R.id.iz)).getText().toString());
    }
}
