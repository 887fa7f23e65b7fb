package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.service.AppProbServiceTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;
import com.zalvatra.camera.service.RecordService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class IntruderShootActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** a wrong pattern on the safe box's unlock screen; the camera service it starts, or null */
    private Intent wrongPattern(GesturePasswordActivityN unlock) {
        draw(unlock.findViewById(R.id.gesture_lock_view), "0124");
        return shadowOf(unlock).getNextStartedService();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void wrongPasswordTakesAPhotoThatTheListShowsAndTheDetailDeletes() throws Exception {
        PreferenceUtils.putString("gesture_password", "01258");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdvancedSettingActivity settings = Screens.open(AdvancedSettingActivity.class, null).get();
        settings.findViewById(R.id.o6).performClick();
        IntruderShootActivity off = Screens.open(IntruderShootActivity.class, shadowOf(settings).getNextStartedActivity()).get();
        off.findViewById(R.id.g_).performClick();   // turn intruder photos on
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No intruder photos yet", ShadowToast.getTextOfLatestToast());

        Intent capture = wrongPattern(Screens.open(GesturePasswordActivityN.class, null).get());
        assertEquals(3, capture.getIntExtra("action", 0));
        assertEquals(1, capture.getIntExtra("cameraId", 0));
        ServiceController<RecordService> camera = Robolectric.buildService(RecordService.class, capture).create().startCommand(0, 1);
        assertTrue(shadowOf(camera.get()).isStoppedBySelf());   // no camera here

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();   // what a camera hands over
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraUtils.saveCapturedPhoto(jpeg.toByteArray(), true);
        waitFor(() -> PreferenceUtils.getBoolean("new_intruder", false));
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class, null).get();   // after unlocking: a tip
        waitFor(() -> box.findViewById(R.id.a5l) != null);
        box.findViewById(R.id.a5l).performClick();
        IntruderShootActivity list = Screens.open(IntruderShootActivity.class, shadowOf(box).getNextStartedActivity()).get();
        waitFor(() -> list.mAdapter.getData().size() == 1);
        IntruderShoot shoot = list.mAdapter.getData().get(0);
        assertTrue(new File(shoot.getImagePath()).exists());
        assertTrue(shoot.getImagePath().startsWith(StoragePaths.getIntruderDir()));

        list.mRecyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("extra_current_picture_position", -1));
        IntruderShootDetailActivity detail = Screens.open(IntruderShootDetailActivity.class, open).get();
        detail.shootPresenter.initPresenter();   // what initData does behind its base's check
        waitFor(() -> detail.itemCount == 1);
        assertEquals("1/1", detail.toolbar.getTitle().toString());
        shadowOf(detail).clickMenuItem(R.id.i0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertFalse(new File(shoot.getImagePath()).exists());
        assertTrue(SafeDataManager.getInstance().getIntruderShoots().isEmpty());
    }

    @Test
    public void photoIsTakenAtTheSetCountOnTheSafeBoxScreenOnlyAndItsServiceStopsWhenDone() throws Exception {
        PreferenceUtils.putString("gesture_password", "01258");
        PreferenceUtils.putBoolean("intruder_shoot", true);
        PreferenceUtils.putInt("intruder_shoot_password_failed_time", 1);   // the third wrong password
        GesturePasswordActivityN unlock = Screens.open(GesturePasswordActivityN.class, null).get();
        assertNull(wrongPattern(unlock));
        assertNull(wrongPattern(unlock));
        assertEquals(RecordService.class.getName(), wrongPattern(unlock).getComponent().getClassName());
        Intent appLock = new Intent().putExtra("extra_package_name", "com.example.chat");
        GesturePasswordActivityN lockScreen = Screens.open(GesturePasswordAppLockActivityN.class, appLock).get();
        for (int i = 0; i < 3; i++) assertNull(wrongPattern(lockScreen));

        while (shadowOf(app).getNextStoppedService() != null) ;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.zalvatra.anzenbokusu.TakePictureComplete"));
        ShadowLooper.idleMainLooper();
        assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
