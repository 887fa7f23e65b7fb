package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.app;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.snackbar;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    /** Settings' Backup row; "Back up now" confirmed */
    static BackupActivity backUp() {
        BackupActivity a = Screens.open(BackupActivity.class, new Intent(app, BackupActivity.class)).get();
        click(a.findViewById(R.id.dm));
        click(button(DialogInterface.BUTTON_POSITIVE));
        return a;
    }

    static View button(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    @Test
    public void leavesAfterABackupAsNoInterstitialEverLoads() throws Exception {
        for (String name : new String[]{"a", "b", "c"}) {
            File f = new File(StoragePaths.getHiddenDataDir(), "box/" + name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(name.getBytes());
            }
        }
        BackupActivity a = backUp();   // its progress asks for an interstitial
        until(() -> button(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        assertTrue(new File(StoragePaths.getBackupFilePath()).length() > 0);
        click(button(DialogInterface.BUTTON_NEGATIVE));   // would show a loaded interstitial
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();   // after a backup, leaving shows an interstitial if one came
        assertTrue(a.isFinishing());
    }

    @Test
    public void nothingToBackUpIsSaidAndTheScreenLeavesAsUsual() throws Exception {
        BackupActivity a = backUp();
        until(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.yf), snackbar(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
