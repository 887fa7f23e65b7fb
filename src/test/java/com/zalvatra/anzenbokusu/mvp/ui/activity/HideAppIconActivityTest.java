package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
public class HideAppIconActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private HideAppIconActivity open() {
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        return Screens.open(HideAppIconActivity.class, new Intent(app, HideAppIconActivity.class)).get();
    }

    private void typeNumber(HideAppIconActivity screen, String number) {
        click(screen, R.id.hb);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.cg)).setText(number);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** the activity that dialling the number starts, if any */
    private Intent dial(String number) {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(call, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theOpeningNumberIsSetHereAndDiallingItOpensTheApp() {
        HideAppIconActivity screen = open();
        assertEquals(screen.getString(R.string.j5, "#1111"), screen.mCurrentStartNumberTv.getText().toString());
        typeNumber(screen, "12ab");   // only digits, # and *
        assertEquals("#1111", PreferenceUtils.getString("open_number", "#1111"));
        ShadowDialog.getLatestDialog().dismiss();
        typeNumber(screen, "*0*7");
        assertEquals(screen.getString(R.string.j5, "*0*7"), screen.mCurrentStartNumberTv.getText().toString());

        assertNull(dial("#1111"));
        Intent opened = dial("*0*7");
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean("open_from_dial", false));
    }

    @Test
    public void theIconHidesOnlyOnceABrowserOrManageSpaceOpenedTheApp() {
        HideAppIconActivity screen = open();
        screen.mHideAppIconSwitch.setChecked(true);   // no other way in was used yet
        assertNotNull(dialog(screen.getString(R.string.rg)));
        assertFalse(screen.mHideAppIconSwitch.isChecked());
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.a97)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        String entry = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(OpenFormBrowserActivity.class.getName(), entry);
        Screens.open(OpenFormBrowserActivity.class, link);
        assertTrue(PreferenceUtils.getBoolean("open_from_browser", false));
        assertEquals(OpenFormManageSpaceActivity.class.getName(), app.getApplicationInfo().manageSpaceActivityName);

        screen.mHideAppIconSwitch.setChecked(true);
        assertTrue(screen.mHideAppIconSwitch.isChecked());
        assertTrue(PreferenceUtils.getBoolean("hide_app_icon", false));
        assertNull(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        screen.findViewById(R.id.a15).performLongClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("privacysafe://open", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.mHideAppIconSwitch.setChecked(false);   // the icon shows again, as the calculator
        assertFalse(PreferenceUtils.getBoolean("hide_app_icon", false));
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }
}
