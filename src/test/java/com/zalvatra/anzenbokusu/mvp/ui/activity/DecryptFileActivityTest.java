package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.EncryptFileEvent;
import unnamed.FileInfoUtils;
import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class DecryptFileActivityTest {

    /** files made on the storage, of the type, encrypted into the box the way the add menu hands them on */
    public static void encrypt(SafeBoxActivity a, String box, int type, String... paths) throws Exception {
        encrypt(a, box, "Full encryption", type, paths);
    }

    public static void encrypt(SafeBoxActivity a, String box, String how, int type, String... paths) throws Exception {
        List<FileInfo> infos = new ArrayList<>();
        for (String path : paths) FileInfoUtils.addFileInfo(infos, file(path).getPath(), type, null, AppUtils.getDeviceInfo());
        fabItem(a, "Files");
        shadowOf(a).getNextStartedActivity();   // the file picker, which hands on the files
        EventBus.getDefault().post(new EncryptFileEvent(infos, a.getTaskId()));
        encryptInto(box, how);
        ok();
    }

    /** the box list from the start, with files encrypted into a box */
    public static SafeBoxActivity boxWith(String box, int type, String... paths) throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, box, type, paths);
        return a;
    }

    /** taps the box in the list and opens the screen it starts */
    public static DecryptFileActivity openBox(SafeBoxActivity a, String box) {
        tap(a.mRecyclerView, box);
        DecryptFileActivity d = Screens.open(DecryptFileActivity.class, shadowOf(a).getNextStartedActivity()).get();
        until(() -> d.adapter.getData().size() > 0);
        return d;
    }

    public static void tapFile(android.app.Activity d, int position, boolean longPress) {
        RecyclerView list = d.findViewById(R.id.x7);
        idle(100);
        if (longPress) list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        else list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    static File tempCopy(FileInfo info) {
        return new File(StoragePaths.getDefaultCategoryDir(), info.getEncryptName());
    }

    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void opensPhotosVideosAndOtherFilesThroughTemporaryCopiesThatLeaveWithTheApp() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Photos", 1, "Pictures/a.png", "Pictures/b.png");
        encrypt(a, "Photos", 2, "Movies/clip.mp4", "Movies/clip2.mp4");   // a box holds any kind
        encrypt(a, "Documents", 0, "Documents/notes.txt");

        DecryptFileActivity photos = openBox(a, "Photos (4)");
        tapFile(photos, 1, false);
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("extra_current_picture_position", -1));
        PhotoDetailActivity p = Screens.open(PhotoDetailActivity.class, viewer).get();
        until(() -> "2/2".contentEquals(p.toolbar.getTitle()));   // the box's images
        FileInfo b = photos.adapter.getData().get(1);
        assertEquals("b.png", p.currentFile.getOriginName());
        until(() -> tempCopy(b).exists());
        assertEquals("content of Pictures/b.png", read(tempCopy(b)));
        PhotoDetailActivity2 p2 = Screens.open(PhotoDetailActivity2.class, new Intent(viewer).setClass(app, PhotoDetailActivity2.class)).get();
        until(() -> "2/2".contentEquals(p2.toolbar.getTitle()));   // the start photo, before any scroll
        assertEquals("b.png", p2.currentFile.getOriginName());

        tapFile(photos, 2, false);
        VideoPlayerActivity v = Screens.open(VideoPlayerActivity.class, shadowOf(photos).getNextStartedActivity()).get();
        until(() -> tempCopy(v.currentFile).exists());
        assertEquals("the box's videos", "1/2", v.mVideoPlayer.indexText.getText().toString());
        v.mVideoPlayer.nextButton.performClick();
        until(() -> "clip2.mp4".contentEquals(v.mToolbarTitleTv.getText()));
        assertEquals("2/2", v.mVideoPlayer.indexText.getText().toString());

        DecryptFileActivity docs = openBox(a, "Documents (1)");
        tapFile(docs, 0, false);
        until(() -> shadowOf(docs).peekNextStartedActivity() != null);
        Intent open = shadowOf(docs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals("content of Documents/notes.txt", read(tempCopy(docs.adapter.getData().get(0))));

        // "when the app exits": the Home key leaves them, back twice from the box list deletes them (as SafeBoxActivityTest)
        File[] copies = {tempCopy(b), tempCopy(v.currentFile), tempCopy(docs.adapter.getData().get(0))};
        PreferenceUtils.putInt("temp_file_delete_mechanism", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle(300);
        Thread.sleep(300);
        for (File copy : copies) assertTrue(copy.exists());
        // the default, "when the app locks": the Home key deletes them
        PreferenceUtils.putInt("temp_file_delete_mechanism", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        until(() -> new File(StoragePaths.getDefaultCategoryDir()).list().length == 0);
        assertTrue("the encrypted files stay", new File(b.getEncryptPath()).exists());
    }

    @Test
    public void theVideoReachedWithNextStaysAfterTheScreenIsRecreated() throws Exception {
        DecryptFileActivity videos = openBox(boxWith("Videos", 2, "Movies/clip.mp4", "Movies/clip2.mp4"), "Videos (2)");
        tapFile(videos, 0, false);
        ActivityController<VideoPlayerActivity> player = Screens.open(VideoPlayerActivity.class, shadowOf(videos).getNextStartedActivity());
        player.get().mVideoPlayer.nextButton.performClick();
        until(() -> "clip2.mp4".contentEquals(player.get().mToolbarTitleTv.getText()));
        VideoPlayerActivity v = player.recreate().get();   // e.g. on rotation
        assertEquals("clip2.mp4", v.mToolbarTitleTv.getText().toString());
        assertEquals("clip2.mp4", v.currentFile.getOriginName());
    }

    @Test
    public void fileMenuActsOnTheSelection() throws Exception {
        SafeBoxActivity a = open();
        encrypt(a, "Documents", 0, "Documents/a.txt", "Documents/b.txt", "Documents/c.txt", "Documents/d.txt");
        DecryptFileActivity d = openBox(a, "Documents (4)");
        shadowOf(d).clickMenuItem(R.id.xi);
        assertEquals("Select one file", ShadowToast.getTextOfLatestToast());   // nothing selected
        tapFile(d, 0, true);
        tapFile(d, 1, false);
        assertEquals("2/4", d.toolbar.getTitle().toString());
        shadowOf(d).clickMenuItem(R.id.i8);
        assertEquals("Select one file", ShadowToast.getTextOfLatestToast());   // details of two files
        shadowOf(d).clickMenuItem(R.id.zn);
        until(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        List<FileInfo> selected = new ArrayList<>(d.selectedFiles);
        shadowOf(d).clickMenuItem(R.id.xi);
        choose("The files will be restored to their original folders");
        until(() -> d.adapter.getData().size() == 2);
        for (FileInfo f : selected) {
            assertEquals("content of Documents/" + f.getOriginName(), read(new File(f.getOriginPath())));
            assertFalse(new File(f.getEncryptPath()).exists());
        }
        ok();

        tapFile(d, 0, true);
        shadowOf(d).clickMenuItem(R.id.zj);
        SafeBox box = SafeDataManager.getInstance().getSafeBoxByFolder("Documents");
        assertEquals(d.adapter.getData().get(0).getEncryptName(), box.getCoverFileName());
        assertFalse(box.isCoverAlwaysFirst());

        tapFile(d, 1, true);
        shadowOf(d).clickMenuItem(R.id.hx);
        ok();
        until(() -> d.adapter.getData().size() == 1);
        assertEquals("recycler_bin", SafeDataManager.getInstance().getRecentlyDeletedFiles().get(0).getFolderName());

        tapFile(d, 0, true);
        shadowOf(d).clickMenuItem(R.id.sh);
        choose("Photos");
        until(() -> d.adapter.getData().isEmpty());
        assertEquals(List.of(), SafeDataManager.getInstance().getFileInfosInBox(box));
        assertEquals(1, SafeDataManager.getInstance().getSafeBoxByFolder("Photos").getFileCount());
    }
}
