package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockFragmentTest {

    /** installs an app on Robolectric's package manager */
    public static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** taps the safe box's drawer item "App lock" */
    private static void openAppLock(SafeBoxActivity box) {
        View item = find((View) box.dragSheet.getHeaderView().getParent(), box.getString(R.string.d6));
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
    }

    /** the apps that a tab of the app-lock page lists, once loaded */
    private static List<String> rows(SafeBoxActivity box, int tab) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 400 && rows.isEmpty(); i++) {   // the first pinyin lookup takes seconds
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : box.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof AppLockFragment)) continue;
                for (Fragment sub : f.getChildFragmentManager().getFragments()) {
                    if (sub.requireArguments().getBoolean("extra_system_app") != (tab == 1)) continue;
                    ((AppLockSubFragment) sub).adapter.getData().forEach(a -> rows.add(a.getAppName()));
                }
            }
        }
        return rows;
    }

    private static void lock(SafeBoxActivity box, String label, boolean checked) {
        View row = (View) find(box.getWindow().getDecorView(), label).getParent();
        ((Switch) row.findViewById(R.id.app_lock_switch)).setChecked(checked);
    }

    private static List<String> lockedPackages() {
        List<String> names = new ArrayList<>();
        for (LockApp app : SafeDataManager.getInstance().getLockApps()) names.add(app.getPackageName());
        return names;
    }

    @Test
    public void switchesLockAndUnlockTheListedApps() throws Exception {
        PreferenceUtils.putString("gesture_password", "01258");
        install("com.example.chat", "Chat", false);
        install("com.example.bank", "Bank", false);
        install("com.example.clock", "Clock", true);
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class, null).get();
        openAppLock(box);
        assertEquals(List.of("Bank", "Chat"), rows(box, 0));
        lock(box, "Chat", true);
        lock(box, "Bank", true);
        assertEquals(List.of("com.example.chat", "com.example.bank"), lockedPackages());
        assertTrue(AppProbService.lockedApps.get("com.example.bank"));
        assertTrue(PreferenceUtils.getBoolean("app_lock_using", false));
        lock(box, "Bank", false);
        assertEquals(List.of("com.example.chat"), lockedPackages());
        assertFalse(AppProbService.lockedApps.containsKey("com.example.bank"));
        assertEquals(List.of("Clock"), rows(box, 1));
    }

    @Test
    public void listingPutsLockedAppsFirstAndDropsLocksOfRemovedApps() throws Exception {
        PreferenceUtils.putString("gesture_password", "01258");
        install("com.example.bank", "Bank", false);
        install("com.example.chat", "Chat", false);
        SafeDataManager.getInstance().addLockApp("Chat", "com.example.chat");
        SafeDataManager.getInstance().addLockApp("Mail", "com.example.mail");   // since uninstalled
        PreferenceUtils.putBoolean("app_lock_using", true);
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class, null).get();
        openAppLock(box);
        assertEquals(List.of("Chat", "Bank"), rows(box, 0));
        assertEquals(List.of("com.example.chat"), lockedPackages());
        assertTrue(PreferenceUtils.getBoolean("app_lock_using", false));
        lock(box, "Chat", false);
        box = Screens.open(SafeBoxActivity.class, null).get();
        openAppLock(box);
        assertEquals(List.of("Bank", "Chat"), rows(box, 0));
        assertFalse(PreferenceUtils.getBoolean("app_lock_using", true));
    }
}
