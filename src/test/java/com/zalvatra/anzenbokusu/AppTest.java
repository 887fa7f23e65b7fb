package com.zalvatra.anzenbokusu;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.broadcast;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.wentHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import unnamed.LockEvent;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean locked() {
        return PreferenceUtils.getBoolean("unlock", false);
    }

    @Test
    public void screenOffLocksTheBoxAndDeletesTheDecryptedFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File decrypted = new File(StoragePaths.getDefaultCategoryDir(), "photo");
        assertTrue(decrypted.getParentFile().mkdirs() && decrypted.createNewFile());

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(locked());
        for (int i = 0; i < 100 && decrypted.exists(); i++) Thread.sleep(20);
        assertFalse(decrypted.exists());

        // "lock and go home" leaves a box that is already locked where it is
        PreferenceUtils.putInt("screen_off_action", 2);
        wentHome();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(wentHome());
    }

    @Test
    public void aShakeLocksAndGoesHomeWhileShakeToLockIsOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        EventBus.getDefault().post(new LockEvent(true));
        assertEquals(1, shadowOf(sensors).getListeners().size());
        wentHome();

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 0.3f, 9.8f}).build());
        assertFalse(locked());
        assertFalse(wentHome());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{14f, 2f, 9.8f}).build());
        assertTrue(locked());
        assertTrue(wentHome());
        // locked already: a shake does nothing more
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{14f, 2f, 9.8f}).build());
        assertFalse(wentHome());

        EventBus.getDefault().post(new LockEvent(false));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
