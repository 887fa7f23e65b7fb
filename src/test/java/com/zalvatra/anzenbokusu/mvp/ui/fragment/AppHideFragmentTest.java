package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.MockSpaceBlackHoleActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AppHideFragmentTest {

    /** installs an app on the host's package manager, with a launcher activity */
    public static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** the device-owner setup (adb dpm set-device-owner) that the app asks the user for */
    public static void becomeDeviceOwner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(new ComponentName(app, DPMReceiver.class));
    }

    /** a hidden app as AddHideAppActivity leaves it */
    public static HideApp hidden(String pkg, String label, int index) {
        byte[] icon = DbUtils.bitmapToBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
        HideApp app = new HideApp(null, label, pkg, icon, true, AppUtils.getDeviceInfo(), index, true, false, 0,
                label.substring(0, 1), 1);
        SafeDataManager.getInstance().saveHideApp(app);
        AppLockChecker.setPackageLocked(pkg, true);
        return app;
    }

    /** other threads run in real time: idles the main looper until done, within a bound */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** the showing dialog with this text, once laid out */
    public static Dialog dialog(String text) {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
            }
        }
        return null;
    }

    public static SafeBoxActivity openBox() throws InterruptedException {
        SafeBoxActivity box = Screens.open(SafeBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeBoxActivity.class)).get();
        waitFor(() -> box.dragSheet != null);
        return box;
    }

    /** picks an item of a showing list dialog, then its OK when it has one */
    public static void choose(String item) {
        AlertDialog d = (AlertDialog) dialog(item);
        ListView list = d.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.contentEquals((CharSequence) list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        if (d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** the drawer's "Hide apps" page */
    public static AppHideFragment openPage(SafeBoxActivity box) throws InterruptedException {
        find(box.dragSheet.getHeaderView().getRootView(), "Hide apps").performClick();
        AppHideFragment[] page = new AppHideFragment[1];
        waitFor(() -> (page[0] = (AppHideFragment) box.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppHideFragment).findFirst().orElse(null)) != null && page[0].isResumed());
        return page[0];
    }

    @Test
    public void aTapShowsAndOpensAHiddenAppAndTheMenuRemovesOne() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        SafeBoxActivity box = openBox();
        hidden("com.example.notes", "Notes", 0);
        hidden("com.example.bank", "Bank", 1);
        AppHideFragment page = openPage(box);
        waitFor(() -> page.adapter.getData().size() == 4);   // headers B and N, two apps

        find(page.getView(), "Notes").performClick();
        waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        assertEquals("com.example.notes", shadowOf(box).getNextStartedActivity().getPackage());
        assertFalse(AppLockChecker.isPackageLocked("com.example.notes"));
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));
        assertEquals(box.getString(R.string.a6r), ShadowToast.getTextOfLatestToast());

        find(page.getView(), "Bank").performLongClick();
        choose("Show and remove from the list");
        waitFor(() -> SafeDataManager.getInstance().getHideApps().size() == 1);
        assertFalse(AppLockChecker.isPackageLocked("com.example.bank"));
        assertEquals("Notes", SafeDataManager.getInstance().getHideApps().get(0).getAppName());
    }

    @Test
    public void thePageOpenedAgainFromTheDrawerLoadsItsList() throws Exception {
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        SafeBoxActivity box = openBox();
        openPage(box);
        find(box.dragSheet.getHeaderView().getRootView(), "Recycle bin").performClick();
        waitFor(() -> box.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AppHideFragment));
        hidden("com.example.bank", "Bank", 0);
        AppHideFragment page = openPage(box);
        waitFor(() -> page.adapter.getData().size() == 2);   // header B and Bank
        assertNull(dialog("Please wait…"));
    }

    @Test
    public void showAndHideFromTheMenuRecordTheNewState() throws Exception {
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        SafeBoxActivity box = openBox();
        hidden("com.example.bank", "Bank", 0);
        AppHideFragment page = openPage(box);
        waitFor(() -> page.adapter.getData().size() == 2);
        find(page.getView(), "Bank").performLongClick();
        choose("Show");
        waitFor(() -> !SafeDataManager.getInstance().getHideApps().get(0).isHided());
        assertFalse(AppLockChecker.isPackageLocked("com.example.bank"));
        find(page.getView(), "Bank").performLongClick();
        choose("Hide");   // the menu of a shown app
        waitFor(() -> SafeDataManager.getInstance().getHideApps().get(0).isHided());
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));
    }

    @Test
    public void theMenuHidesAllAgainRestoresAllAndPinsAShortcut() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        SafeBoxActivity box = openBox();
        hidden("com.example.notes", "Notes", 0);
        HideApp bank = hidden("com.example.bank", "Bank", 1);
        AppLockChecker.setPackageLocked("com.example.bank", false);
        bank.setIsHided(false);
        SafeDataManager.getInstance().updateHideApp(bank);
        AppHideFragment page = openPage(box);
        waitFor(() -> page.adapter.getData().size() == 4);

        shadowOf(box).clickMenuItem(R.id.n8);   // hide all: only Bank is shown
        waitFor(() -> box.getString(R.string.rn, 1).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppLockChecker.isPackageLocked("com.example.bank"));

        ShortcutManager shortcuts = box.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);   // a launcher that pins shortcuts
        find(page.getView(), "Notes").performLongClick();
        choose("Add a shortcut");
        find(dialog("Do not ask again").getWindow().getDecorView(), "Got it").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Notes", shortcuts.getPinnedShortcuts().get(0).getShortLabel());
        assertEquals("com.example.notes", shortcuts.getPinnedShortcuts().get(0).getIntent()
                .getStringExtra("extra_package_name"));

        shadowOf(box).clickMenuItem(R.id.a4m);   // restore all
        find(dialog(box.getString(R.string.aan)).getWindow().getDecorView(), "OK").performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> SafeDataManager.getInstance().getHideApps().isEmpty());
        assertFalse(AppLockChecker.isPackageLocked("com.example.notes"));
        assertFalse(AppLockChecker.isPackageLocked("com.example.bank"));
        waitFor(() -> page.adapter.getData().isEmpty());
        shadowOf(box).clickMenuItem(R.id.a4m);   // nothing left to restore
        assertEquals(box.getString(R.string.xz), ShadowToast.getTextOfLatestToast());
        shadowOf(box).clickMenuItem(R.id.a28);   // light or dark text needs a wallpaper first
        assertEquals(box.getString(R.string.yo), ShadowToast.getTextOfLatestToast());
        shadowOf(box).clickMenuItem(R.id.hn);
        find(dialog(box.getString(R.string.j_)).getWindow().getDecorView(), "Got it").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(box).getNextStartedActivity().getBooleanExtra("extra_choose_app_hide_wallpaper", false));
    }

    @Test
    public void withoutRootOrDeviceOwnerTheAddButtonShowsTheSetupTip() throws Exception {
        install("com.example.notes", "Notes", false);
        SafeBoxActivity box = openBox();
        AppHideFragment page = openPage(box);
        waitFor(() -> page.mFabBtn.isShown());
        page.mFabBtn.performClick();   // su is absent here, so the root check says no
        assertNotNull(dialog(box.getString(R.string.ym)));
        assertNull(shadowOf(box).getNextStartedActivity());
    }

    @Test
    public void theMockSpaceListsOnlyTheAppsHiddenThere() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        hidden("com.example.notes", "Notes", 0);
        HideApp bank = hidden("com.example.bank", "Bank", 1);
        bank.setIsMockSpacePremium(true);
        SafeDataManager.getInstance().updateHideApp(bank);
        MockSpaceBlackHoleActivity space = Screens.open(MockSpaceBlackHoleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MockSpaceBlackHoleActivity.class)).get();
        AppHideFragment[] page = new AppHideFragment[1];
        waitFor(() -> (page[0] = (AppHideFragment) space.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppHideFragment).findFirst().orElse(null)) != null
                && page[0].adapter.getData().size() == 2);
        assertNotNull(find(page[0].getView(), "Bank"));
        assertNull(find(page[0].getView(), "Notes"));
        page[0].mFabBtn.performClick();
        assertTrue(shadowOf(space).getNextStartedActivity().getBooleanExtra("extra_mock_space_premium", false));
    }
}
