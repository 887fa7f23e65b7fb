package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.becomeDeviceOwner;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.choose;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.dialog;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.find;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.install;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.openBox;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.openPage;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LostAppsActivityTest {

    @Test
    public void aLostHiddenAppIsListedAndRestored() throws Exception {
        install("com.example.notes", "Notes", false);
        // hidden by this app as device owner, its record lost; a hidden app shows no activities
        PackageInfo lost = new PackageInfo();
        lost.packageName = "com.example.diary";
        lost.applicationInfo = new ApplicationInfo();
        lost.applicationInfo.packageName = lost.packageName;
        lost.applicationInfo.nonLocalizedLabel = "Diary";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lost);
        becomeDeviceOwner();
        AppLockChecker.setPackageLocked("com.example.diary", true);

        install("com.example.memo", "Memo", false);
        AppLockChecker.setPackageLocked("com.example.memo", true);
        SafeBoxActivity box = openBox();
        openPage(box);
        shadowOf(box).clickMenuItem(R.id.ll);   // a package name the user remembers
        choose(box.getString(R.string.ss));
        AlertDialog name = (AlertDialog) dialog(box.getString(R.string.p2));
        ((TextView) name.findViewById(R.id.d6)).setText("com.example.memo");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog(box.getString(R.string.p5)) != null);
        assertFalse(AppLockChecker.isPackageLocked("com.example.memo"));

        shadowOf(box).clickMenuItem(R.id.ll);
        choose(box.getString(R.string.d5));
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(LostAppsActivity.class.getName(), next.getComponent().getClassName());
        LostAppsActivity screen = Screens.open(LostAppsActivity.class, next).get();
        waitFor(() -> find(screen.mRecyclerView, "Diary") != null);
        assertNull(find(screen.mRecyclerView, "Notes"));

        screen.mFabBtn.performClick();
        assertEquals(screen.getString(R.string.tz), ShadowToast.getTextOfLatestToast());
        find(screen.mRecyclerView, "Diary").performClick();
        ShadowLooper.idleMainLooper();
        screen.mFabBtn.performClick();
        waitFor(() -> dialog(screen.getString(R.string.p6, 1)) != null);
        assertFalse(AppLockChecker.isPackageLocked("com.example.diary"));
        dialog(screen.getString(R.string.p6, 1)).findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
