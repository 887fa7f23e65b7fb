package com.zalvatra.anzenbokusu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FakeLockActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.GestureLockView;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AppProbServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppProbService service;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.putString("gesture_password", "01258");   // set on the first run
        SafeDataManager.getInstance().addLockApp("Chat", "com.example.chat");
        SafeDataManager.getInstance().addLockApp("Bank", "com.example.bank");
        service = Robolectric.setupService(AppProbService.class);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setVisibleToUser(true);
        shadowOf(service).setRootInActiveWindow(root);
        for (int i = 0; i < 100 && AppProbService.lockedApps.size() < 2; i++) Thread.sleep(20);
    }

    /** the screen of this app that the service starts when this package comes to the front, or null */
    private Intent front(String packageName) throws InterruptedException {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);   // no two lock screens within 500 ms
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) return next;   // not the home screen (fake lock)
            }
        }
        return null;
    }

    /** draws the pattern (dot numbers 0 to 8) on the lock view */
    public static void draw(GestureLockView view, String pattern) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i <= pattern.length(); i++) {
            int dot = pattern.charAt(Math.min(i, pattern.length() - 1)) - '0';
            float x = (view.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x, y, 0));
        }
    }

    /** the lock screen that the service started for this package, unlocked with the pattern */
    private GesturePasswordAppLockActivityN unlock(String packageName) throws InterruptedException {
        GesturePasswordAppLockActivityN screen = Screens.open(GesturePasswordAppLockActivityN.class, front(packageName)).get();
        draw(screen.findViewById(R.id.gesture_lock_view), "01258");
        return screen;
    }

    private static void back(GesturePasswordAppLockActivityN screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void lockedAppStartsTheLockScreenUntilItsPatternIsDrawn() throws Exception {
        Intent lock = front("com.example.chat");
        assertEquals(GesturePasswordAppLockActivityN.class.getName(), lock.getComponent().getClassName());
        GesturePasswordAppLockActivityN screen = Screens.open(GesturePasswordAppLockActivityN.class, lock).get();
        TextView title = screen.findViewById(R.id.title_tv);
        assertEquals("Draw the pattern to open Chat", title.getText().toString());
        draw(screen.findViewById(R.id.gesture_lock_view), "0124");   // a wrong pattern
        assertEquals(screen.getString(R.string.b6), title.getText().toString());
        assertTrue(AppProbService.lockedApps.get("com.example.chat"));
        draw(screen.findViewById(R.id.gesture_lock_view), "01258");
        assertFalse(AppProbService.lockedApps.get("com.example.chat"));
        back(screen);
        assertEquals(screen.getString(R.string.a6q), ShadowToast.getTextOfLatestToast());   // relocks on screen off
        assertTrue(screen.isFinishing());
        assertNull(front("com.example.chat"));
        assertNull(front("com.example.notes"));   // not locked
        assertEquals("Bank", front("com.example.bank").getStringExtra("extra_app_name"));
    }

    @Test
    public void unlockedAppsLockAgainOnScreenOffOnTheLauncherOrAfterTheSetTime() throws Exception {
        unlock("com.example.chat");   // mechanism 1, the default: relock when the screen goes off
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(AppProbService.lockedApps.get("com.example.chat"));

        AppProbService.setAppLockMechanism(0);   // relock when the launcher comes to the front
        unlock("com.example.chat");
        assertNull(front("com.example.chat"));
        front("com.android.launcher3");
        assertTrue(AppProbService.lockedApps.get("com.example.chat"));

        AppProbService.setAppLockMechanism(2);   // relock 10 s after the unlock
        unlock("com.example.chat");
        assertNull(front("com.example.chat"));
        AppProbService.setAutoLockStartTime(System.currentTimeMillis() - 10_500);
        assertNotNull(front("com.example.chat"));
    }

    @Test
    public void installScreensAskForThePasswordEveryThreeMinutes() throws Exception {
        PreferenceUtils.putBoolean("install_defend", true);
        AppProbService.loadInstallDefend();
        Intent prompt = front("com.android.packageinstaller");
        assertTrue(prompt.getBooleanExtra("extra_install_defend", false));
        GesturePasswordAppLockActivityN screen = Screens.open(GesturePasswordAppLockActivityN.class, prompt).get();
        draw(screen.findViewById(R.id.gesture_lock_view), "01258");
        assertNull(front("com.android.packageinstaller"));
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);

        AccessibilityNodeInfo button = new AccessibilityNodeInfo();   // another app's uninstall dialog
        button.setText("Uninstall");
        button.setClickable(true);
        button.setVisibleToUser(true);
        shadowOf(service).setRootInActiveWindow(new AccessibilityNodeInfo() {
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {   // as the system matches
                return button.getText().toString().toLowerCase().contains(text.toLowerCase()) ? List.of(button) : List.of();
            }
        });
        assertNull(front("com.android.settings"));
        assertTrue(front("com.example.store").getBooleanExtra("extra_install_defend", false));
    }

    @Test
    public void homeKeyClosesTheLockScreenAndTheFakeLockShowsAStoppedApp() throws Exception {
        GesturePasswordAppLockActivityN screen = Screens.open(GesturePasswordAppLockActivityN.class, front("com.example.chat")).get();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        screen = Screens.open(GesturePasswordAppLockActivityN.class, front("com.example.chat")).get();
        back(screen);
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));   // back goes home
        assertTrue(screen.isFinishing());
        assertTrue(AppProbService.lockedApps.get("com.example.chat"));

        ComponentName bank = new ComponentName("com.example.bank", "com.example.bank.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(bank);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(bank, launcher);
        PreferenceUtils.putBoolean("app_lock_fake", true);
        AppProbService.setAppLockFake(true);
        Intent fake = front("com.example.bank");
        assertEquals(FakeLockActivity.class.getName(), fake.getComponent().getClassName());
        FakeLockActivity stopped = Robolectric.buildActivity(FakeLockActivity.class, fake).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Bank has stopped", message.getText().toString());
        message.performLongClick();
        Intent lock = shadowOf(stopped).getNextStartedActivity();
        assertTrue(lock.getBooleanExtra("extra_lock_fake", false));
        screen = Screens.open(GesturePasswordAppLockActivityN.class, lock).get();
        draw(screen.findViewById(R.id.gesture_lock_view), "01258");
        assertEquals(bank, shadowOf(screen).getNextStartedActivity().getComponent());   // the app opens
        assertTrue(screen.isFinishing());
        assertFalse(AppProbService.lockedApps.get("com.example.bank"));
    }

    @Test
    public void closingTheFakeLockGoesHomeInsteadOfShowingTheLockedApp() throws Exception {
        PreferenceUtils.putBoolean("app_lock_fake", true);
        AppProbService.setAppLockFake(true);
        FakeLockActivity stopped = Robolectric.buildActivity(FakeLockActivity.class, front("com.example.bank")).setup().get();
        shadowOf(app).clearNextStartedActivities();   // the service's own trip home before the dialog
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(stopped).getNextStartedActivity();
        assertTrue("closing goes home, not to the app beneath: " + next, next != null && next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(stopped.isFinishing());
    }
}
