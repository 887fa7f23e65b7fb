package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.boxes;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.encryptInto;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.fabItem;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.file;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.find;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.longTap;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.open;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.tap;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class DirectoryFileActivityTest {

    @Test
    public void addsAFolderAndAFileFoundByBrowsing() throws Exception {
        File folder = file("Trip/day1/a.jpg").getParentFile().getParentFile();
        file("Trip/b.jpg");
        File note = file("note.txt");
        file("Download/.secret.txt");
        SafeBoxActivity box = open();
        fabItem(box, "Folders");
        DirectoryFileActivity dir = Screens.open(DirectoryFileActivity.class, shadowOf(box).getNextStartedActivity()).get();
        until(() -> find(dir.mRecyclerView, "Download") != null);   // the only storage opens at once
        tap(dir.mRecyclerView, "Download");
        until(() -> find(dir.mRecyclerView, "..") != null);
        assertNull(find(dir.mRecyclerView, ".secret.txt"));
        shadowOf(dir).clickMenuItem(R.id.zx);   // show hidden files
        until(() -> find(dir.mRecyclerView, ".secret.txt") != null);
        tap(dir.mFabBtn.getRootView(), "Add");
        assertEquals("Select at least one file.", ShadowToast.getTextOfLatestToast());
        tap(dir.mRecyclerView, "..");
        until(() -> find(dir.mRecyclerView, "Trip") != null);
        tap(dir.mRecyclerView, "note.txt");
        longTap(dir.mRecyclerView, "Trip");
        assertEquals("2/4", dir.toolbar.getTitle().toString());
        tap(dir.mFabBtn.getRootView(), "Add");
        until(dir::isFinishing);

        encryptInto("Photos", "Fast encryption");
        until(() -> boxes(box).equals(List.of("Photos 3", "Videos 0", "Documents 0")));
        assertEquals(1, SafeDataManager.getInstance().getAccountFileInfos().get(0).getEncryptType());
        assertFalse(note.exists());
        assertFalse("a chosen folder goes with its files", folder.exists());
        assertTrue(new File(folder.getParentFile(), "Download/.secret.txt").exists());
    }
}
