package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.FakeIconSettingsActivityTest.state;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.dialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.FakeIconPremiumEvent;

@RunWith(RobolectricTestRunner.class)
public class FakeIconPremiumSettingActivityTest {

    @Test
    public void turnOnGoesThroughTheBlackHoleAndTurnOffRestoresTheCalculator() {
        FakeIconPremiumSettingActivity a = Screens.open(FakeIconPremiumSettingActivity.class, new Intent()).get();
        assertEquals(View.GONE, a.findViewById(R.id.g2).getVisibility());
        click(a, R.id.u_);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MockSpaceBlackHoleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_open_fake_icon_premium", false));
        assertFalse(PreferenceUtils.getBoolean("open_fake_icon_premium", false));

        // unlocked there, the safe box tells this screen (SafeBoxActivity.openFakeIconPremium): premium on, the black
        // hole is the launcher
        EventBus.getDefault().post(new FakeIconPremiumEvent());
        assertTrue(PreferenceUtils.getBoolean("open_fake_icon_premium", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.zalvatra.anzenbokusu.blackhole"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.calculator"));
        // "Turn off" brings the calculator back
        click(a, R.id.g2);
        assertFalse(PreferenceUtils.getBoolean("open_fake_icon_premium", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.blackhole"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.zalvatra.anzenbokusu.calculator"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.u_).getVisibility());
    }

    @Test
    public void withoutNetworkTheGateHolds() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        FakeIconPremiumSettingActivity a = Screens.open(FakeIconPremiumSettingActivity.class, new Intent()).get();
        click(a, R.id.u_);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.bt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(PreferenceUtils.getBoolean("open_fake_icon_premium", false));
    }

    @Test
    public void theBlackHoleRefusesAnUnpaidUserWithTheVipPrompt() {
        Screens.open(FakeIconPremiumSettingActivity.class, new Intent());
        MockSpaceBlackHoleActivity hole = Screens.open(MockSpaceBlackHoleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MockSpaceBlackHoleActivity.class)
                        .putExtra("extra_open_fake_icon_premium", true)).get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(dialog(hole.getString(R.string.qt)));
        assertFalse(PreferenceUtils.getBoolean("open_fake_icon_premium", false));
    }
}
