package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeSettingVaultActivityTest {

    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpenTheVaultVariantWhileTheUnlockModeIsOff() {
        SettingsActivity settings = Screens.open(SettingsActivity.class, new Intent()).get();
        shadowOf(settings).clearNextStartedActivities();
        click(settings, R.id.settings_security_tv);
        assertEquals(SafeSettingActivity.class.getName(), opened(settings));
        PreferenceUtils.putBoolean("open_unlock", false);
        click(settings, R.id.settings_security_tv);
        assertEquals(SafeSettingVaultActivity.class.getName(), opened(settings));
    }

    @Test
    public void itsRowsStoreTheScreenOffAndTempFileChoicesAndOpenThePasswordScreens() {
        SafeSettingVaultActivity screen = Screens.open(SafeSettingVaultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeSettingVaultActivity.class)).get();
        click(screen, R.id.yi);
        choose(screen, R.string.xv);
        assertEquals(0, PreferenceUtils.getInt("screen_off_action", 1));
        assertEquals(screen.getString(R.string.xv), ((TextView) screen.findViewById(R.id.hd)).getText().toString());
        click(screen, R.id.a21);
        choose(screen, R.string.mp);
        assertEquals(1, PreferenceUtils.getInt("temp_file_delete_mechanism", 0));
        assertEquals(screen.getString(R.string.mp), ((TextView) screen.findViewById(R.id.a22)).getText().toString());

        shadowOf(screen).clearNextStartedActivities();
        click(screen, R.id.x3);
        assertEquals(SetRecoverEmailActivity.class.getName(), opened(screen));
        click(screen, R.id.z_);
        Intent question = shadowOf(screen).getNextStartedActivity();
        assertTrue(question.getBooleanExtra("extra_alter", false));
        click(screen, R.id.a4w);
        assertEquals(UnlockModeSettingActivity.class.getName(), opened(screen));
    }
}
