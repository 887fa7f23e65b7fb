package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UseInstructionsActivityTest {

    @Test
    public void documentLinksOpenInTheAppAndStartLeadsToSettingThePattern() {
        UseInstructionsActivity screen = open(UseInstructionsActivity.class, new Intent());
        tap(screen, R.id.a5_);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(screen.getString(R.string.dz), page.getStringExtra("extra_title"));
        tap(screen, R.id.wa);
        assertEquals(screen.getString(R.string.dv), shadowOf(screen).getNextStartedActivity().getStringExtra("extra_title"));

        screen.findViewById(R.id.pi).performClick();
        assertTrue(PreferenceUtils.getBoolean("read_use_instructions", false));
        assertEquals(GesturePasswordActivityN.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
