package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.encrypt;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.read;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @Test
    public void backsUpTheHiddenDataFolderAndRestoresIt() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Documents", 0, "Documents/notes.txt", "Documents/plan.txt");   // with the database, more than 2 files
        File encrypted = new File(SafeDataManager.getInstance().getAccountFileInfos().get(0).getEncryptPath());
        String content = read(encrypted);
        BackupActivity b = fromSettings(a, "Backup", BackupActivity.class);
        View screen = b.getWindow().getDecorView();

        press(screen, "Restore a backup");
        ok();
        until(() -> find(screen, "No backup file was found.") != null);

        press(screen, "Back up now");
        ok();
        assertEquals("Backup finished", result());
        assertTrue(new File(StoragePaths.getBackupFilePath()).length() > 0);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(encrypted.delete());   // lost since the backup
        press(screen, "Restore a backup");
        ok();
        assertEquals("Done", result());
        assertEquals(content, read(encrypted));
        assertTrue("the replaced data is set aside", new File(StoragePaths.getHiddenDataBackupPath()).isDirectory());
    }
}
