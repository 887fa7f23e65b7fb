package com.zalvatra.anzenbokusu.service;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.broadcast;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.becomeDeviceOwner;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.hidden;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.HideAllShortCutActivity;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class ProcessHideAllServiceTest {

    /** JobIntentService keeps each service's queue in a static map: a new process starts without */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        queues.setAccessible(true);
        ((Map<?, ?>) queues.get(null)).clear();
    }

    /** runs the hide-all work that App queued, if it queued any */
    private static boolean ranQueuedHideAll() {
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        if (jobs.getAllPendingJobs().isEmpty()) return false;
        jobs.cancelAll();
        Robolectric.buildService(ProcessHideAllService.class).create().get().onHandleWork(new Intent());
        return true;
    }

    /** Notes is hidden, Bank was shown again from the hidden-app page */
    private static void bankShown() {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        hidden("com.example.notes", "Notes", 0);
        HideApp bank = hidden("com.example.bank", "Bank", 1);
        AppLockChecker.setPackageLocked("com.example.bank", false);
        bank.setIsHided(false);
        SafeDataManager.getInstance().updateHideApp(bank);
    }

    @Test
    public void screenOffHidesTheShownAppsAgain() {
        bankShown();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(ranQueuedHideAll());
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));
        assertTrue(AppLockChecker.isPackageLocked("com.example.notes"));
        for (HideApp app : SafeDataManager.getInstance().getHideApps()) assertTrue(app.isHided());
    }

    @Test
    public void afterTheLockDelayOnHomeOrFromTheShortcut() {
        bankShown();
        PreferenceUtils.putInt("lock_delay_hide_mode", 1);   // a minute after screen off
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(ranQueuedHideAll());
        PreferenceUtils.putLong("latest_screen_off", System.currentTimeMillis() - 61000);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(ranQueuedHideAll());
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));

        AppLockChecker.setPackageLocked("com.example.bank", false);
        PreferenceUtils.putInt("auto_hide_condition", 3);   // on Home
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(ranQueuedHideAll());
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertTrue(ranQueuedHideAll());
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));

        AppLockChecker.setPackageLocked("com.example.bank", false);
        Robolectric.buildActivity(HideAllShortCutActivity.class).create();   // the "hide all" shortcut
        assertTrue(ranQueuedHideAll());
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));
        assertEquals(2, SafeDataManager.getInstance().getHideApps().size());
    }
}
