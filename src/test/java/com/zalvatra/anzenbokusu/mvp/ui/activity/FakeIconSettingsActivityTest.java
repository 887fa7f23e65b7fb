package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FakeIconSettingsActivityTest {

    static FakeIconSettingsActivity open() {
        return Screens.open(FakeIconSettingsActivity.class, new Intent()).get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** presses a button of the showing dialog */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int state(String alias) {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), alias));
    }

    @Test
    public void statusTextsQuickUnlockTypeAndSwitches() {
        PreferenceUtils.putBoolean("open_fake_icon_premium", true);
        FakeIconSettingsActivity a = open();
        assertEquals("On", text(a, R.id.h4));
        assertEquals("Off", text(a, R.id.h6));
        assertEquals(a.getString(R.string.a__), text(a, R.id.wp));

        click(a, R.id.wo);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(types.getListView().getChildAt(2), 2, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, PreferenceUtils.getInt("quick_unlock_need_equal_type", 1));
        assertEquals(a.getString(R.string.w3), text(a, R.id.wp));

        click(a, R.id.nw);
        click(a, R.id.i_);
        assertFalse(PreferenceUtils.getBoolean("fingerprint_incorrect_go_home", true));
        assertFalse(PreferenceUtils.getBoolean("dial_need_unlock", true));

        // forbidding the long-press unlock asks first; cancel leaves it off, OK turns it on
        click(a, R.id.wg);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(((Switch) a.findViewById(R.id.wh)).isChecked());
        click(a, R.id.wg);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(((Switch) a.findViewById(R.id.wh)).isChecked());
        assertTrue(PreferenceUtils.getBoolean("prohibit_long_press_tile_unlock", false));
        assertFalse(PreferenceUtils.getBoolean("tip_how_open", true));

        // no fingerprint reader here: the switch falls back off and nothing is stored
        click(a, R.id.c9);
        assertFalse(((Switch) a.findViewById(R.id.c_)).isChecked());
        assertFalse(PreferenceUtils.getBoolean("allow_fingerprint_unlock_fake", false));
    }

    @Test
    public void changingTheCalculatorIconSwitchesTheLauncherAlias() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals("com.zalvatra.anzenbokusu.calculator", pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
        PreferenceUtils.putBoolean("hide_app_icon", true);
        FakeIconSettingsActivity a = open();

        click(a, R.id.ff);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ey).performClick();
        assertEquals(3, PreferenceUtils.getInt("calculator_icon", 0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("com.zalvatra.anzenbokusu.calculator3"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.calculator"));
        assertEquals("com.zalvatra.anzenbokusu.calculator3", pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
        assertFalse(PreferenceUtils.getBoolean("hide_app_icon", true));
        assertEquals("Off", text(a, R.id.h6));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.dismiss();

        // a second icon, then the one already in use: that changes nothing and shows no dialog
        click(a, R.id.ff);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.f4).performClick();
        assertEquals("com.zalvatra.anzenbokusu.calculator9", pm.getLaunchIntentForPackage(pkg).getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.calculator3"));
        ShadowDialog.getLatestDialog().dismiss();
        Dialog last = ShadowDialog.getLatestDialog();
        click(a, R.id.ff);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.f4).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(9, PreferenceUtils.getInt("calculator_icon", 0));
    }

    @Test
    public void opensTheSubScreens() {
        FakeIconSettingsActivity a = open();
        // the icon is not hidden yet: a dialog asks first
        click(a, R.id.ng);
        assertNull(shadowOf(a).getNextStartedActivity());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(HideAppIconActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.id.kq);
        assertEquals(FakeIconPremiumSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a).clickMenuItem(R.id.n4);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(FakeCalculatorIconSettingActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("extra_help", false));
    }
}
