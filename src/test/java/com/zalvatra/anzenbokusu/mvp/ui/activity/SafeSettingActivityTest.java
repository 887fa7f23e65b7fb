package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** picks the item in the shown single-choice dialog, then OK */
    public static void choose(Activity screen, int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (screen.getString(item).equals(list.getItemAtPosition(i).toString())) list.performItemClick(null, i, i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** whether App started the launcher's home screen since the last call */
    public static boolean wentHome() {
        boolean home = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            home |= i.hasCategory(Intent.CATEGORY_HOME);
        }
        return home;
    }

    private static boolean locked() {
        return PreferenceUtils.getBoolean("unlock", false);
    }

    private SafeSettingActivity open() {
        return Screens.open(SafeSettingActivity.class, new Intent(app, SafeSettingActivity.class)).get();
    }

    @Test
    public void theScreenOffActionChosenHereIsWhatScreenOffDoes() {
        SafeSettingActivity screen = open();
        TextView action = screen.findViewById(R.id.hd);
        assertEquals(screen.getString(R.string.vq), action.getText().toString());

        click(screen, R.id.yi);
        choose(screen, R.string.xv);
        assertEquals(screen.getString(R.string.xv), action.getText().toString());
        wentHome();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(locked());
        assertFalse(wentHome());

        click(screen, R.id.yi);
        choose(screen, R.string.a5s);
        assertEquals(screen.getString(R.string.a5s), action.getText().toString());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(locked());
        assertTrue(wentHome());
    }

    @Test
    public void decryptedFilesOutliveScreenOffWhenTheyGoOnExit() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File decrypted = new File(StoragePaths.getDefaultCategoryDir(), "photo");
        assertTrue(decrypted.getParentFile().mkdirs() && decrypted.createNewFile());
        SafeSettingActivity screen = open();

        click(screen, R.id.a21);
        choose(screen, R.string.mp);
        assertEquals(screen.getString(R.string.mp), ((TextView) screen.findViewById(R.id.a22)).getText().toString());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(locked());
        Thread.sleep(200);
        assertTrue(decrypted.exists());
    }

    @Test
    public void fingerprintNeedsAReaderAndLeavingLocksOnlyWithTheLeftLock() {
        SafeSettingActivity screen = open();
        Switch fingerprint = screen.findViewById(R.id.ls);
        assertFalse("only VIP users tap the switch itself", fingerprint.isClickable());
        click(screen, R.id.lr);
        assertFalse(fingerprint.isChecked());
        assertFalse(PreferenceUtils.getBoolean("fingerprint_lock", false));

        click(screen, R.id.lt);
        assertFalse(((Switch) screen.findViewById(R.id.lu)).isChecked());
        assertFalse(PreferenceUtils.getBoolean("fingerprint_show", true));

        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);   // Home
        assertTrue(locked());
        PreferenceUtils.putBoolean("unlock", false);
        click(screen, R.id.oq);
        assertFalse(((Switch) screen.findViewById(R.id.or)).isChecked());
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertFalse(locked());
    }

    @Test
    public void rowsOpenTheRecoveryMailSecurityQuestionAndUnlockModeScreens() {
        SafeSettingActivity screen = open();
        shadowOf(screen).clearNextStartedActivities();
        click(screen, R.id.x3);
        assertEquals(SetRecoverEmailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.z_);
        Intent question = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetSecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("extra_alter", false));
        click(screen, R.id.a4w);
        assertEquals(UnlockModeSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
