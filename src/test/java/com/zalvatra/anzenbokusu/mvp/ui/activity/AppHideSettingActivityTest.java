package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.choose;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeSettingActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.becomeDeviceOwner;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.dialog;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.hidden;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AppHideSettingActivityTest {

    private static AppHideSettingActivity open() {
        return Screens.open(AppHideSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppHideSettingActivity.class)).get();
    }

    private static String text(AppHideSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void whenAndHowHiddenAppsHideAgainAndSort() {
        AppHideSettingActivity screen = open();
        assertEquals(screen.getString(R.string.a6p), text(screen, R.id.h0));
        click(screen, R.id.dh);
        choose(screen, R.string.hc);   // on Home: no lock delay then
        assertEquals(3, PreferenceUtils.getInt("auto_hide_condition", 1));
        assertEquals(screen.getString(R.string.hc), text(screen, R.id.h0));
        assertEquals(View.GONE, screen.findViewById(R.id.pf).getVisibility());
        click(screen, R.id.dh);
        choose(screen, R.string.a6p);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pf).getVisibility());
        click(screen, R.id.pf);
        choose(screen, R.string.a_m);
        assertEquals(2, PreferenceUtils.getInt("lock_delay_hide_mode", 0));
        assertEquals(screen.getString(R.string.a_m), text(screen, R.id.h8));

        click(screen, R.id.a0n);
        choose(screen, R.string.l8);
        assertTrue(PreferenceUtils.getBoolean("app_hide_sort_mode_drag", false));
        assertEquals(screen.getString(R.string.l8), text(screen, R.id.hh));
    }

    @Test
    public void hideAllShortcutAndShowingAllHiddenApps() throws InterruptedException {
        install("com.example.notes", "Notes", false);
        AppHideSettingActivity screen = open();
        ShortcutManager shortcuts = screen.getSystemService(ShortcutManager.class);
        Shadows.shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        click(screen, R.id.n_);
        dialog(screen.getString(R.string.a65)).findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        ShortcutInfo hideAll = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(HideAllShortCutActivity.class.getName(), hideAll.getIntent().getComponent().getClassName());

        click(screen, R.id.f9);   // needs the device owner
        assertNull(dialog(screen.getString(R.string.g4)));
        becomeDeviceOwner();
        hidden("com.example.notes", "Notes", 0);
        click(screen, R.id.f9);
        dialog(screen.getString(R.string.g4)).findViewById(android.R.id.button1).performClick();
        AboutActivityTest.until(() -> SafeDataManager.getInstance().getHideApps().isEmpty());
        assertFalse(AppLockChecker.isPackageLocked("com.example.notes"));
        assertTrue(SafeDataManager.getInstance().getHideApps().isEmpty());
    }
}
