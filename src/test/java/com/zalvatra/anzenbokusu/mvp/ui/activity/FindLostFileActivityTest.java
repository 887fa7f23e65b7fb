package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.encrypt;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityTest.read;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.press;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.RestoreAndExportActivityTest.storage;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class FindLostFileActivityTest {

    @Test
    public void findsFilesWhoseRecordsWereLostAndRestoresTheLostFileFolder() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Documents", 0, "Documents/notes.txt");
        FileInfo notes = SafeDataManager.getInstance().getAccountFileInfos().get(0);
        Files.write(new File(StoragePaths.getHiddenDataDir(), "document/stray.bin").toPath(), new byte[]{1});
        // the records are lost, the encrypted files stay
        SafeDataManager.getInstance().deleteFileInfo(notes.getId());
        for (SafeBox box : SafeDataManager.getInstance().getAllSafeBoxes()) SafeDataManager.getInstance().deleteSafeBox(box);

        SafeBoxActivity b = Screens.open(SafeBoxActivity.class, new Intent(app, SafeBoxActivity.class)).get();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing());
        assertTrue(find(dialog().getWindow().getDecorView(), "Some files were not found. Look for lost files now?") != null);
        ok();
        FindLostFileActivity f = Screens.open(FindLostFileActivity.class, shadowOf(b).getNextStartedActivity()).get();
        View screen = f.getWindow().getDecorView();

        EncryptUtils.setCancel(true);   // what the cancel button of an earlier encryption leaves
        press(screen, "Scan for lost files");
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && find(dialog().getWindow().getDecorView(), "1 files restored") != null);
        File restored = storage("PrivacySafe/LostFileRestore/" + notes.getEncryptName() + ".txt");
        assertEquals("content of Documents/notes.txt", read(restored));
        assertFalse(new File(notes.getEncryptPath()).exists());
        ok();
        assertTrue("the file of no known kind is listed", find(dialog().getWindow().getDecorView(),
                StoragePaths.getHiddenDataDir() + "document/stray.bin") != null);
        ok();

        press(screen, "Restore files from LostFile");
        ok();
        ok();
        until(() -> find(screen, "No files found.") != null);   // the folder is still empty
        Files.copy(restored.toPath(), storage("LostFile/from-another-phone.txt").toPath());
        press(screen, "Restore files from LostFile");
        ok();
        ok();
        until(() -> storage("PrivacySafe/Restore/from-another-phone.txt").exists());
        assertFalse(storage("LostFile/from-another-phone.txt").exists());
    }
}
