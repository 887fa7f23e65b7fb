package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Screens.open(screen, new Intent(app, screen));
    }

    private boolean secure(Class<? extends Activity> screen) {
        return (open(screen).get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void blockingScreenshotsSecuresEveryScreenOpenedAfter() {
        AdvancedSettingActivity screen = open(AdvancedSettingActivity.class).get();
        Switch block = screen.findViewById(R.id.yl);
        assertFalse(secure(SettingsActivity.class));
        click(screen, R.id.yj);
        assertTrue(block.isChecked());
        assertEquals(screen.getString(R.string.gm), ShadowToast.getTextOfLatestToast());
        assertTrue(secure(SettingsActivity.class));
        assertTrue(secure(SafeSettingActivity.class));
        click(screen, R.id.yj);
        assertFalse(block.isChecked());
        assertFalse(secure(SettingsActivity.class));

        // turning it on asks for the network unless the feature is free to use
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen, R.id.yj);
        assertFalse(block.isChecked());
        assertEquals(screen.getString(R.string.bs),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        PreferenceUtils.putBoolean("free_use_feature_screen_shoot_forbid", true);
        click(screen, R.id.yj);
        assertTrue(PreferenceUtils.getBoolean("screenshots_forbid", false));
    }

    @Test
    public void installProtectionWaitsForTheAccessibilityService() {
        AdvancedSettingActivity screen = open(AdvancedSettingActivity.class).get();
        Switch defend = screen.findViewById(R.id.o5);
        shadowOf(screen).clearNextStartedActivities();
        click(screen, R.id.o3);
        assertFalse(defend.isChecked());
        assertFalse(PreferenceUtils.getBoolean("install_defend", false));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AppProbService.class).flattenToString());
        click(screen, R.id.o3);
        assertTrue(defend.isChecked());
        assertTrue(PreferenceUtils.getBoolean("install_defend", false));
    }

    @Test
    public void mockSpaceAndIntruderRowsOpenTheirScreensAndShowTheirState() {
        ActivityController<AdvancedSettingActivity> ctl = open(AdvancedSettingActivity.class);
        AdvancedSettingActivity screen = ctl.get();
        TextView mockSpace = screen.findViewById(R.id.ha);
        TextView intruder = screen.findViewById(R.id.h7);
        assertEquals(screen.getString(R.string.yi), mockSpace.getText().toString());
        assertEquals(screen.getString(R.string.yi), intruder.getText().toString());
        shadowOf(screen).clearNextStartedActivities();
        click(screen, R.id.sd);
        assertEquals(MockSpaceActivity.class.getName(), opened(screen));
        click(screen, R.id.o6);
        assertEquals(IntruderShootActivity.class.getName(), opened(screen));

        click(open(IntruderShootActivity.class).get(), R.id.g_);
        MockSpaceActivity mock = open(MockSpaceActivity.class).get();
        click(mock, R.id.mock_space_number_password_row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.d6)).setText("258");   // a number code has four digits or more
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.d6)).setText("2580");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ctl.pause().resume();
        assertEquals(screen.getString(R.string.ci), mockSpace.getText().toString());
        assertEquals(screen.getString(R.string.ci), intruder.getText().toString());
    }
}
