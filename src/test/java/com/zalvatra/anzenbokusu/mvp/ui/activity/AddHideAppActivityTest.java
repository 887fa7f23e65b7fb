package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.becomeDeviceOwner;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.dialog;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.find;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.hidden;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.install;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AddHideAppActivityTest {

    /** the screen as the hidden-app page's add button opens it, with both tabs loaded */
    private static AddHideAppActivity open(String... shown) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHideAppActivity.class);
        intent.putExtra("extra_mock_space_premium", false);
        AddHideAppActivity screen = Screens.open(AddHideAppActivity.class, intent).get();
        for (String name : shown) waitFor(() -> find(screen.mViewPager, name) != null);   // each tab loads on its own thread
        return screen;
    }

    @Test
    public void thePickedAppsAreHiddenWithProgress() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        install("com.example.clock", "Clock", true);
        becomeDeviceOwner();
        AddHideAppActivity screen = open("Clock", "Notes", "Bank");
        find(screen.mViewPager, "Notes").performClick();
        find(screen.mViewPager, "Bank").performClick();
        assertEquals("2", screen.toolbar.getTitle().toString());
        screen.mViewPager.setCurrentItem(1);   // the system apps, after a warning
        assertNotNull(dialog(screen.getString(R.string.ru)));
        assertNotNull(find(screen.mViewPager, "Clock"));

        screen.mFabBtn.performClick();
        waitFor(() -> dialog(screen.getString(R.string.rj, 2)) != null);
        assertTrue(AppLockChecker.isPackageLocked("com.example.notes"));
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));
        assertEquals(2, SafeDataManager.getInstance().getHideApps().size());
        for (HideApp app : SafeDataManager.getInstance().getHideApps()) assertTrue(app.isHided());
        find(dialog(screen.getString(R.string.rj, 2)).getWindow().getDecorView(), "OK").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingPickedOrOverTheFreeLimitHidesNothing() throws Exception {
        install("com.example.notes", "Notes", false);
        becomeDeviceOwner();
        for (int i = 0; i < 10; i++) hidden("com.example.app" + i, "App" + i, i);
        AddHideAppActivity screen = open("Notes");
        screen.mFabBtn.performClick();
        assertEquals(screen.getString(R.string.tz), ShadowToast.getTextOfLatestToast());

        find(screen.mViewPager, "Notes").performClick();
        ShadowLooper.idleMainLooper();   // the button takes one click at a time
        screen.mFabBtn.performClick();   // a free account keeps at most 10 hidden apps
        assertNotNull(dialog(screen.getString(R.string.q4)));
        ShadowLooper.idleMainLooper();
        assertEquals(10, SafeDataManager.getInstance().getHideApps().size());
        assertFalse(AppLockChecker.isPackageLocked("com.example.notes"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void whenTheLastPickedAppFailsOnlyOneIsReportedHidden() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        shadowOf((DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE))
                .failSetApplicationHiddenFor(List.of("com.example.bank"));
        AddHideAppActivity screen = open("Notes", "Bank");
        find(screen.mViewPager, "Notes").performClick();
        find(screen.mViewPager, "Bank").performClick();
        screen.mFabBtn.performClick();
        waitFor(() -> screen.progressBar != null && screen.progressBar.getVisibility() == View.GONE);   // done hiding
        assertEquals(screen.getString(R.string.rt), screen.titleView.getText().toString());   // the one-app message
        assertTrue(AppLockChecker.isPackageLocked("com.example.notes"));
        assertFalse(AppLockChecker.isPackageLocked("com.example.bank"));
        assertEquals(1, SafeDataManager.getInstance().getHideApps().size());
    }
}
