package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.app;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityTest.snackbar;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.encrypt;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.read;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.dialogText;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.fromSettings;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.press;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.result;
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
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SafeDataManager;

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
        SafeBoxActivityTest.until(() -> button(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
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
        SafeBoxActivityTest.until(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.yf), snackbar(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backsUpTheHiddenDataFolderAndRestoresIt() throws Exception {
        SafeBoxActivity a = SafeBoxActivityTest.open();
        encrypt(a, "Documents", 0, "Documents/notes.txt", "Documents/plan.txt");
        File encrypted = new File(SafeDataManager.getInstance().getAccountFileInfos().get(0).getEncryptPath());
        String content = read(encrypted);
        BackupActivity b = fromSettings(a, "Backup", BackupActivity.class);
        View screen = b.getWindow().getDecorView();

        press(screen, "Restore a backup");
        SafeBoxActivityTest.ok();
        SafeBoxActivityTest.until(() -> SafeBoxActivityTest.find(screen, "No backup file was found.") != null);

        press(screen, "Back up now");
        SafeBoxActivityTest.ok();
        assertEquals("Backup finished", result());
        click(button(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(encrypted.delete());   // lost since the backup
        press(screen, "Restore a backup");
        SafeBoxActivityTest.ok();
        assertEquals("Done", result());
        assertEquals(content, read(encrypted));
        assertTrue("the replaced data is set aside", new File(StoragePaths.getHiddenDataBackupPath()).isDirectory());
    }

    @Test
    public void aBrokenBackupLeavesTheDataAsItWas() throws Exception {
        File mine = new File(StoragePaths.getHiddenDataDir(), "box/a");
        mine.getParentFile().mkdirs();
        Files.write(mine.toPath(), "mine".getBytes());
        // a backup whose stored entry changed after its CRC was taken: its list reads fine, unpacking it fails
        ZipEntry entry = new ZipEntry("box/a");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(4);
        CRC32 crc = new CRC32();
        crc.update("old!".getBytes());
        entry.setCrc(crc.getValue());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(StoragePaths.getBackupFilePath()))) {
            out.putNextEntry(entry);
            out.write("old!".getBytes());
        }
        try (RandomAccessFile zip = new RandomAccessFile(StoragePaths.getBackupFilePath(), "rw")) {
            zip.seek(30 + entry.getName().length());   // the entry's data, past its header
            zip.write('O');
        }
        click(Screens.open(BackupActivity.class, new Intent(app, BackupActivity.class)).get().findViewById(R.id.xk));
        SafeBoxActivityTest.ok();
        SafeBoxActivityTest.until(() -> String.valueOf(dialogText()).startsWith("Error"));   // the restore failed
        assertEquals("mine", read(mine));
    }
}
