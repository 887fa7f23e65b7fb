package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnlockModeSettingActivityTest {

    static void pickMode(UnlockModeSettingActivity screen, int mode) {
        tap(screen, R.id.a4v);
        AlertDialog dialog = dialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(mode), mode, mode);
        ok();
    }

    @Test
    public void aModeWhosePasswordIsMissingIsSavedOnlyOnceThePasswordIsSet() {
        PreferenceUtils.putString("gesture_password", "0125");
        UnlockModeSettingActivity screen = open(UnlockModeSettingActivity.class, new Intent());
        TextView mode = screen.findViewById(R.id.h_);
        assertEquals(screen.getString(R.string.ab2), mode.getText().toString());
        pickMode(screen, 1);
        IntentForResult setting = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NumberPasswordActivityN.class.getName(), setting.intent.getComponent().getClassName());
        assertTrue(setting.intent.getBooleanExtra("extra_set_number_password", false));
        assertEquals(0, PreferenceUtils.getInt("unlock_mode", 0));
        shadowOf(screen).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertEquals(1, PreferenceUtils.getInt("unlock_mode", 0));
        assertEquals(screen.getString(R.string.ab3), mode.getText().toString());

        pickMode(screen, 3);
        assertEquals(3, PreferenceUtils.getInt("unlock_mode", 0));
        assertFalse(PreferenceUtils.getBoolean("open_unlock", true));
        pickMode(screen, 0);
        assertEquals(0, PreferenceUtils.getInt("unlock_mode", -1));
        assertTrue(PreferenceUtils.getBoolean("open_unlock", false));
        tap(screen, R.id.vd);
        assertFalse(PreferenceUtils.getBoolean("pattern_visible", true));
    }

    @Test
    public void changingThePasswordWithoutAnAccountWaitsTenSecondsForTheConfirmation() {
        UnlockModeSettingActivity screen = open(UnlockModeSettingActivity.class, new Intent());
        tap(screen, R.id.cb);
        Button ok = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(ok.isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ok.isEnabled());
        ok();
        Intent alter = shadowOf(screen).getNextStartedActivity();
        assertEquals(GesturePasswordActivityN.class.getName(), alter.getComponent().getClassName());
        assertTrue(alter.getBooleanExtra("extra_alter_gesture_unlock_password", false));

        PreferenceUtils.putString("account_name", "me@example.com");
        tap(screen, R.id.cf);
        IntentForResult pin = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlterPasswordActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertTrue(pin.intent.getBooleanExtra("extra_alter_number_unlock_password", false));
    }
}
