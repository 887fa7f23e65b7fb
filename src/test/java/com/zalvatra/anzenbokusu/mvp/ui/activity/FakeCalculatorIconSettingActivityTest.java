package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FakeCalculatorIconSettingActivityTest {

    @Test
    public void helpOpenAndClose() {
        FakeCalculatorIconSettingActivity help = Screens.open(FakeCalculatorIconSettingActivity.class,
                new Intent().putExtra("extra_help", true)).get();
        assertEquals("Help", help.toolbar.getTitle().toString());
        assertEquals(View.GONE, help.findViewById(R.id.u_).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.g2).getVisibility());

        // off: "Turn on" only leads to the calculator disguise page, the state waits for its answer
        FakeCalculatorIconSettingActivity a = Screens.open(FakeCalculatorIconSettingActivity.class, new Intent()).get();
        assertEquals(View.GONE, a.findViewById(R.id.g2).getVisibility());
        click(a, R.id.u_);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FakeCalculatorSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_open_fake_icon", false));
        assertFalse(PreferenceUtils.getBoolean("open_fake_calculator_icon", false));

        // the disguise page's "Turn on" tells this screen (FakeIconOpenEvent): on
        click(Screens.open(FakeCalculatorSettingActivity.class, next).get(), R.id.fake_calculator_open_btn);
        assertTrue(PreferenceUtils.getBoolean("open_fake_calculator_icon", false));
        assertEquals(View.VISIBLE, a.findViewById(R.id.g2).getVisibility());

        // "Turn off" clears the three disguise flags and the calculator icon is the launcher again
        PreferenceUtils.putBoolean("open_fake_icon_premium", true);
        click(a, R.id.g2);
        assertFalse(PreferenceUtils.getBoolean("open_fake_calculator_icon", true));
        assertFalse(PreferenceUtils.getBoolean("open_fake_icon_premium", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.u_).getVisibility());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.zalvatra.anzenbokusu.calculator"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.blackhole"));
    }

    @Test
    public void aHiddenIconTurnsTheDisguiseOff() {
        PreferenceUtils.putBoolean("open_fake_calculator_icon", true);
        PreferenceUtils.putBoolean("hide_app_icon", true);
        FakeCalculatorIconSettingActivity a = Screens.open(FakeCalculatorIconSettingActivity.class, new Intent()).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferenceUtils.getBoolean("open_fake_calculator_icon", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.u_).getVisibility());
    }
}
