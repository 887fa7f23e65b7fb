package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.listener.SaveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;

import unnamed.EncryptFileEvent;
import unnamed.FileInfoUtils;
import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxActivityTest {

    static final Application app = RuntimeEnvironment.getApplication();

    /** the box screen as the password screen opens it (storage allowed at the start), once its boxes are shown */
    static SafeBoxActivity open() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SafeBoxActivity a = Screens.open(SafeBoxActivity.class, new Intent(app, SafeBoxActivity.class)).get();
        until(() -> a.adapter.getData().size() > 0);
        idle(600);
        return a;
    }

    /** other threads run in real time: idles the main looper until done, within a bound */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** a file with some content under the external storage */
    static File file(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("content of " + path).getBytes());
        }
        return f;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** taps the text as a user would: the clickable row around it takes the tap */
    static void tap(View root, String text) {
        until(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static TextView text(int id) {
        return dialog().findViewById(id);
    }

    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    /** picks the item of the showing list dialog that starts with the text, once it shows, then OK */
    static void choose(String item) {
        until(() -> index(item) >= 0);
        dialog().getListView().performItemClick(null, index(item), index(item));
        ok();
    }

    static int index(String item) {
        ListView list = dialog() != null && dialog().isShowing() ? dialog().getListView() : null;
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(item)) return i;
        }
        return -1;
    }

    /** the box picker, then the encryption type; waits for the result */
    static void encryptInto(String box, String type) {
        choose(box);
        choose(type);
        until(() -> text(R.id.a32) != null && dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
    }

    static List<String> boxes(SafeBoxActivity a) {
        List<String> names = new ArrayList<>();
        for (SafeBox box : a.adapter.getData()) names.add(box.getFolderName() + " " + box.getFileCount());
        return names;
    }

    static void longTap(View root, String text) {
        until(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle(300);
    }

    static void longTap(SafeBoxActivity a, String box) {
        for (int i = 0; i < a.adapter.getData().size(); i++) {
            if (box.equals(a.adapter.getData().get(i).getFolderName())) {
                a.mRecyclerView.findViewHolderForAdapterPosition(i + a.adapter.getHeaderLayoutCount()).itemView.performLongClick();
            }
        }
        idle(300);
    }

    static void fabItem(SafeBoxActivity a, String item) {
        a.fab.performClick();
        tap(a.fabMenu, item);
    }

    static void name(int field, String name) {
        ((TextView) text(field)).setText(name);
        ok();
    }

    @Test
    public void createsABoxAndRefusesAnEmptyName() {
        SafeBoxActivity a = open();
        assertEquals(List.of("Photos 0", "Videos 0", "Documents 0"), boxes(a));
        shadowOf(a).clickMenuItem(R.id.t7);
        name(R.id.t8, "");
        assertTrue("the dialog stays", dialog().isShowing());
        assertEquals("Enter a name", ((TextView) text(R.id.t8)).getError().toString());
        name(R.id.t8, "Photos");
        assertEquals("This name is taken.", ((TextView) text(R.id.t8)).getError().toString());
        name(R.id.t8, "Holiday");
        assertFalse(dialog().isShowing());
        assertEquals(List.of("Photos 0", "Videos 0", "Documents 0", "Holiday 0"), boxes(a));
        SafeBox box = SafeDataManager.getInstance().getSafeBoxByFolder("Holiday");
        assertEquals(AppUtils.getDeviceInfo(), box.getAccount());
        assertFalse(box.isMockSpace());
    }

    @Test
    public void withBothPasswordsStoredTheBoxesOfThisVersionAndOfThePasswordsShow() {
        PreferenceUtils.putString("gesture_password", "0124");
        PreferenceUtils.putString("number_password", "1234");
        SafeDataManager.setMockSpace(false);   // as the unlock-mode screen does once the number password is set
        SafeDataManager.getInstance().saveSafeBox(new SafeBox("Old", 3, "1234", false));
        SafeDataManager.getInstance().saveSafeBox(new SafeBox("Secret", 4, AppUtils.getDeviceInfo(), true));
        assertEquals(List.of("Photos 0", "Videos 0", "Documents 0", "Old 0"), boxes(open()));
    }

    @Test
    public void withAnAccountTheBoxesSavedUnderItShow() {
        PreferenceUtils.putString("account_name", "me@example.com");
        SafeDataManager.setMockSpace(false);   // as the splash screen does on entering the boxes,
        SafeDataManager.setMockSpace(false);   // and the unlock-mode screen once a new mode is set
        SafeDataManager.getInstance().saveSafeBox(new SafeBox("Mine", 3, "me@example.com", false));
        assertEquals(List.of("Photos 0", "Videos 0", "Documents 0", "Mine 0"), boxes(open()));
    }

    @Test
    public void renamesABoxWithItsFilesAndDeletesItIntoTheRecycleBin() throws Exception {
        SafeBoxActivity a = open();
        List<FileInfo> files = new ArrayList<>();
        FileInfoUtils.addFileInfo(files, file("a.txt").getPath(), 0, "Documents", AppUtils.getDeviceInfo());
        SafeDataManager.getInstance().saveFileInfoRecord(files.get(0));
        longTap(a, "Documents");
        choose("Rename");
        name(R.id.xd, "");
        assertEquals("Enter a name", ((TextView) text(R.id.xd)).getError().toString());
        name(R.id.xd, "Work");
        until(() -> SafeDataManager.getInstance().getSafeBoxByFolder("Work") != null);
        assertNotNull("the renamed row, past the list's header", find(a.mRecyclerView, "Work (0)"));
        assertEquals("Work", SafeDataManager.getInstance().getAccountFileInfos().get(0).getFolderName());

        longTap(a, "Work");
        choose("Delete");
        until(() -> dialog().isShowing());   // delete this box and its files?
        ok();
        until(() -> SafeDataManager.getInstance().getSafeBoxByFolder("Work") == null);
        assertEquals(List.of("Photos 0", "Videos 0"), boxes(a));
        assertEquals("Work", SafeDataManager.getInstance().getRecentlyDeletedFiles().get(0).getFromFolderName());
    }

    @Test
    public void movesAllFilesToAnotherBoxAndRestoresThemToTheirFolders() throws Exception {
        File doc = file("Documents/a.txt");
        File doc2 = file("Documents/b.txt");
        SafeBoxActivity a = open();
        List<FileInfo> files = new ArrayList<>();
        FileInfoUtils.addFileInfo(files, doc.getPath(), 0, null, AppUtils.getDeviceInfo());
        FileInfoUtils.addFileInfo(files, doc2.getPath(), 0, null, AppUtils.getDeviceInfo());
        fabItem(a, "Files");
        EventBus.getDefault().post(new EncryptFileEvent(files, a.getTaskId()));   // as the file picker hands them on
        encryptInto("Documents", "Full encryption");
        until(() -> boxes(a).equals(List.of("Photos 0", "Videos 0", "Documents 2")));
        assertFalse(doc.exists());

        longTap(a, "Documents");
        choose("Move all files to another box");
        choose("Photos");
        until(() -> boxes(a).contains("Photos 2"));
        until(() -> SafeDataManager.getInstance().getSafeBoxByFolder("Documents").getFileCount() == 0);

        longTap(a, "Photos");
        choose("Decrypt all files");
        choose("The files will be restored to their original folders");
        until(() -> boxes(a).contains("Photos 0"));
        assertEquals("content of Documents/b.txt", new String(java.nio.file.Files.readAllBytes(doc2.toPath())));
        assertTrue(doc.exists());
        assertTrue(SafeDataManager.getInstance().getAccountFileInfos().isEmpty());
    }

    @Test
    public void switchesBetweenGridAndList() {
        SafeBoxActivity a = open();
        shadowOf(a).clickMenuItem(R.id.a5j);
        idle(300);
        assertEquals(1, PreferenceUtils.getInt("view_mode_safe_box", 0));
        assertNotNull("the list shows the count apart", find(a.mRecyclerView, "0 files"));
        shadowOf(a).clickMenuItem(R.id.a5j);
        assertEquals(2, PreferenceUtils.getInt("view_mode_safe_box", 0));
        idle(300);
        assertNotNull(find(a.mRecyclerView, "Photos (0)"));
    }

    @Test
    public void noAdEverLoadsAndTheBoxGoesOnWithoutOne() throws Exception {
        File doc = file("Documents/a.txt");
        SafeBoxActivity a = open();
        assertNotNull("the banner is asked for once the ad SDK is up", a.adView);
        assertEquals(View.GONE, a.adView.getVisibility());

        List<FileInfo> files = new ArrayList<>();
        FileInfoUtils.addFileInfo(files, doc.getPath(), 0, null, AppUtils.getDeviceInfo());
        fabItem(a, "Files");
        EventBus.getDefault().post(new EncryptFileEvent(files, a.getTaskId()));
        encryptInto("Documents", "Full encryption");   // its progress asks for an interstitial
        ok();   // none loaded, so OK only closes the result
        assertFalse(dialog().isShowing());
        assertFalse(a.isFinishing());
        assertFalse(SafeBoxActivity.adShowing);
    }

    @Test
    public void drawerTabsSwapTheBoxesForAFragmentAndBack() {
        SafeBoxActivity a = open();
        tap(a.dragSheet.getHeaderView().getRootView(), "Recycle bin");
        idle(600);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.m9) instanceof RecyclerBinFragment);
        assertEquals(View.GONE, a.mRecyclerViewGroup.getVisibility());
        tap(a.dragSheet.getHeaderView().getRootView(), "Safe box");
        idle(600);
        assertEquals(View.VISIBLE, a.mRecyclerViewGroup.getVisibility());
        assertEquals("Safe box", a.toolbar.getTitle().toString());
    }

    @Test
    public void accountHeaderShowsTheUserAndOpensTheAccount() {
        SafeBoxActivity guest = open();
        tap(guest.dragSheet.getHeaderView(), "Guest");
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        MyUser user = new MyUser();
        user.setUsername("alice");
        user.setEmail("alice@example.com");
        user.setPassword("secret");
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser result, cn.bmob.v3.exception.BmobException e) {
            }
        });
        SafeBoxActivity a = open();
        assertNotNull(find(a.dragSheet.getHeaderView(), "Free"));
        tap(a.dragSheet.getHeaderView(), "alice");
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesLockedAndEndsTheProcess() {
        SafeBoxActivity a = open();
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onBackPressed();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(a.isFinishing());
        assertTrue(PreferenceUtils.getBoolean("unlock", false));
        assertTrue(PreferenceUtils.getBoolean("exit_app", false));
    }

    @Test
    public void takesAPhotoIntoABox() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SafeBoxActivity a = open();
        fabItem(a, "Take a photo");
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes the photo where the intent says
        File photo = file("DCIM/Camera/" + ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        encryptInto("Photos", "Fast encryption");
        assertEquals("1 file encrypted.", text(R.id.a32).getText().toString());
        FileInfo info = SafeDataManager.getInstance().getAccountFileInfos().get(0);
        assertEquals("Photos", info.getFolderName());
        assertEquals(1, info.getType());
        assertFalse("the original is gone", photo.exists());
        assertTrue(new File(info.getEncryptPath()).exists());
    }
}
