package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.boxes;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.encryptInto;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.fabItem;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.file;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.open;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.tap;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.until;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivityWallpaperTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class SelectEncryptFileActivityTest {

    @Test
    public void encryptsTheChosenFilesOfATypeIntoABox() throws Exception {
        File a = file("Documents/a.txt");
        File b = file("Notes/b.pdf");
        file("Music/c.mp3");
        SafeBoxActivity box = open();
        fabItem(box, "Files");
        SelectEncryptFileActivity select = Screens.open(SelectEncryptFileActivity.class, shadowOf(box).getNextStartedActivity()).get();
        until(() -> select.adapter.getData().size() == 2);   // the documents, not the audio
        tap(select.mFabBtn.getRootView(), "Encrypt");
        assertEquals("Select at least one file.", ShadowToast.getTextOfLatestToast());
        tap(select.mRecyclerView, "a.txt");
        assertEquals("1/2", select.toolbar.getTitle().toString());
        shadowOf(select).clickMenuItem(R.id.zc);   // select all
        assertEquals("2/2", select.toolbar.getTitle().toString());
        tap(select.mFabBtn.getRootView(), "Encrypt");
        assertTrue(select.isFinishing());

        encryptInto("Documents", "Full encryption");
        until(() -> boxes(box).equals(List.of("Photos 0", "Videos 0", "Documents 2")));
        List<FileInfo> infos = SafeDataManager.getInstance().getAccountFileInfos();
        assertEquals(2, infos.size());
        for (FileInfo info : infos) {
            assertEquals("Documents", info.getFolderName());
            assertEquals(AppUtils.getDeviceInfo(), info.getAccount());
            assertFalse(info.isMockSpace());
            byte[] stored = Files.readAllBytes(new File(info.getEncryptPath()).toPath());
            assertTrue(stored.length > 0);
            assertFalse("stored encrypted", new String(stored).contains("content of"));
        }
        assertFalse("the originals are gone", a.exists() || b.exists());

        tap(box.mRecyclerView, "Documents (2)");   // the box's file list
        DecryptFileActivity list = Screens.open(DecryptFileActivity.class, shadowOf(box).getNextStartedActivity()).get();
        until(() -> list.adapter.getData().size() == 2);
    }

    @Test
    public void theAlbumClosesOnceItsPicturesGoToEncryption() throws Exception {
        picture("Pictures/Holiday/sand.png", 0xFFF0E0A0, 0xFFF0E0A0);
        picture("Pictures/Holiday/sea.png", 0xFF2060C0, 0xFF2060C0);
        SafeBoxActivity box = open();
        fabItem(box, "Photos");
        LocalAlbumActivity album = Screens.open(LocalAlbumActivity.class, shadowOf(box).getNextStartedActivity()).get();
        tap(album.findViewById(R.id.x7), "Holiday");
        SelectEncryptFileActivity select = Screens.open(SelectEncryptFileActivity.class, shadowOf(album).getNextStartedActivity()).get();
        until(() -> select.adapter.getData().size() == 2);
        shadowOf(select).clickMenuItem(R.id.zc);   // select all
        tap(select.mFabBtn.getRootView(), "Encrypt");
        assertTrue(select.isFinishing());
        assertTrue(album.isFinishing());
    }
}
