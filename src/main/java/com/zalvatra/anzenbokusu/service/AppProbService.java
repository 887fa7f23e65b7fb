/*
 * An accessibility service that watches window events from other packages and opens a lock or
 * password screen over them. Each event is handled in order on a single worker thread. If no
 * password is stored, the event is ignored. If install protection applies and the last
 * verification is more than three minutes old, a password prompt opens. Otherwise a lock activity
 * starts for a locked package whose flag in lockedApps is true. All settings are static fields,
 * filled from preferences by loadSettings and changed by the static setters. resetLockApps2 sets
 * every flag back to true on screen off, on a launcher or after an auto-lock timeout, depending on
 * appLockMechanism.
 */
package com.zalvatra.anzenbokusu.service;

import android.accessibilityservice.AccessibilityService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.logger.utils.LogUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.event.LockEvent;
import unnamed.SafeDataManager;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FakeLockActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class AppProbService extends AccessibilityService {
    /**
     * The package of the event being handled. It is written at the start of each worker task and
     * read by the helper methods that run later in that same task.
     */
    private static String currentPackage;
    private static String gesturePassword;
    private static String numberPassword;
    /**
     * Selects when apps lock again. 0 means on screen off and on reaching a launcher or home
     * package; 1 means on screen off only; 2, 3 and 4 mean after 10, 30 and 60 seconds since
     * autoLockStartTime. loadSettings defaults it to 1.
     */
    private static int appLockMechanism; //app lock mechanism
    private static boolean appLockFake;
    private static boolean installDefend;
    /**
     * True when the preference current_language is 0; it picks which set of button texts
     * hasInstallButtons searches for.
     */
    private static boolean isEnglish;
    /**
     * Caches that both passwords were found empty after a reload, so later events return at once
     * instead of reading preferences again; initialize and setDefaultPasswords clear it.
     */
    private static boolean noPasswordSet;

    /**
     * Maps each locked package to whether it still has to be unlocked; true makes showLockIfNeeded
     * start a lock screen. It is a concurrent map because the loader thread, the worker and the
     * screen receiver all touch it.
     */
    public static Map<String, Boolean> lockedApps = new ConcurrentHashMap<>();
    /**
     * Compared against System.currentTimeMillis(), unlike lastVerifyTime; 0 turns the timeout
     * check off. The starting value 1 gives an elapsed time of almost the whole epoch, so under
     * mechanism 2, 3 or 4 the first check relocks everything and then resets this to 0.
     */
    private static long autoLockStartTime = 1L;

    /**
     * Measured on the elapsedRealtime clock. While it stays 0, verification counts as expired.
     */
    private static long lastVerifyTime = 0L;

    /**
     * A single thread runs the event tasks one at a time in arrival order, so each task's write of
     * currentPackage stays intact until that task ends.
     */
    private ExecutorService worker;
    /**
     * Set by initialize; onStartCommand initializes again only while this is false.
     */
    private boolean initialized = false;
    /**
     * The last package treated as foreground by isOnLauncher; the screen-off branch also
     * overwrites it.
     */
    private String lastForegroundPackage = "";

    /**
     * Package-private entry point to resetLockApps2, used by the screen receiver.
     */
    static void resetLockState() {
        resetLockApps2();
    }

    /**
     * Starts the service from the app's context; a running one re-initialises in onStartCommand
     * when its state was lost.
     */
    public static void startService() {
        Context context = App.getAppContext();
        context.startService(new Intent(context, AppProbService.class));
    }

    /**
     * Callers must pass a System.currentTimeMillis() value; passing 0 disables
     * checkAutoLockTimeout until a new start time is set.
     */
    public static void setAutoLockStartTime(long _autoLockStartTime) {
        autoLockStartTime = _autoLockStartTime;
    }

    /**
     * 清空所有的手势或数字密码。
     */
    public static void clearPasswords() {
        // With both empty, the next event reloads the passwords from preferences, unless
        // noPasswordSet is already true.
        gesturePassword = "";
        numberPassword = "";
    }

    public static void setDefaultPasswords() {
        gesturePassword = "123456";
        // noPasswordSet is cleared so the worker stops skipping events and runs the lock checks
        // again.
        numberPassword = "123456";
        noPasswordSet = false;
    }

    /**
     * 从sharedPreference中加载安装保护设置。
     */
    public static void loadInstallDefend() {
        installDefend = PreferenceUtils.getBoolean("install_defend", false);
    }

    public static void loadLanguage() {
        isEnglish = PreferenceUtils.getInt("current_language", 0) == 0;
    }

    /**
     * 设置应用锁定机制。
     */
    public static void setAppLockMechanism(int newAppLockMechanism) {
        // Switching to mechanism 0 relocks all apps at once, so no earlier unlock carries over.
        appLockMechanism = newAppLockMechanism;
        if (appLockMechanism == 0) {
            resetLockApps2();
        }
    }

    /**
     * 设置应用锁定假锁定。
     */
    public static void setAppLockFake(boolean newAppLockFake) {
        appLockFake = newAppLockFake;
    }

    /**
     * When this service is started through startService, it rebuilds its setup here if it is not
     * initialized; in the usual case onCreate has already done so.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.verbose();

        //重新初始化
        if (!initialized) {
            LogUtils.info("cash is cleared, start init again!");
            initialize();
            initialized = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.verbose();

        initialize();
    }

    /**
     * Order matters: the receiver is registered first, lockedApps is then refilled on a separate
     * thread, and the settings load and worker are created before initialized is set. Until the
     * loader thread finishes, lockedApps may be empty and showLockIfNeeded returns without
     * locking.
     */
    private void initialize() {
        registerScreenReceiver();

        loadLockedApps();
        loadSettings();

        worker = Executors.newSingleThreadExecutor();

        initialized = true;
        noPasswordSet = false;
    }

    /**
     * Passwords default to empty, the mechanism to 1, fake lock and install protection to off, and
     * the language index to 0, which reads as English.
     */
    private void loadSettings() {
        gesturePassword = PreferenceUtils.getString("gesture_password", "");
        numberPassword = PreferenceUtils.getString("number_password", "");
        appLockMechanism = PreferenceUtils.getInt("app_lock_mechanism", 1);
        appLockFake = PreferenceUtils.getBoolean("app_lock_fake", false);
        installDefend = PreferenceUtils.getBoolean("install_defend", false);
        isEnglish = PreferenceUtils.getInt("current_language", 0) == 0;
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * The map is cleared before the database rows are added, so readers on other threads can
     * briefly see it empty or only partly filled. Every loaded package starts locked.
     */
    private void loadLockedApps() {
        new Thread(()-> {
            try {
                lockedApps.clear();
                for (LockApp lockApp : SafeDataManager.getInstance().getLockApps()) {
                    lockedApps.put(lockApp.getPackageName(), true);
                }
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }).start();
    }

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            // A null intent or action is ignored before the switch, because a switch on a null
            // String would throw.
            LogUtils.verbose("action: " + action);

            if (null == action) {
                return;
            }

            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    //发送LockEvent事件
                    EventBus.getDefault().post(new LockEvent());
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Set to a package name that no real window reports, so the first event after
                    // the screen goes off counts as a new foreground package in isOnLauncher.
                    lastForegroundPackage = "com.com.com";

                    //锁屏后重新锁定所有应用
                    if (0 == appLockMechanism
                            || 1 == appLockMechanism) {
                        resetLockState();
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                case Intent.ACTION_USER_PRESENT:
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(screenReceiver);
    }

    /**
     * 更新密码验证时间。
     */
    public static void updateVerifyTime() {
        // elapsedRealtime counts time since boot, including deep sleep, and is not affected by
        // changes to the wall clock.
        lastVerifyTime = SystemClock.elapsedRealtime();
    }

    /**
     * 检查上次密码验证是否已超过 3 分钟。
     */
    public static boolean isVerificationExpired() {
        // Example: verified at 1,000,000 ms; at 1,180,000 ms the difference of 180,000 is not more
        // than 180,000, so the verification is still valid, and at 1,180,001 ms it has expired.
        return 0L == lastVerifyTime
                || SystemClock.elapsedRealtime() - lastVerifyTime > 3 * 60 * 1000;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events without a package name carry nothing to match against lockedApps.
        if (null == event
                || null == event.getPackageName()) {
            return;
        }

        String eventPackage = event.getPackageName().toString();

        //如果是当前应用，返回。
        if (eventPackage.equals(getPackageName())) {
            return;
        }

        // The lookups that follow can run queries and walk node trees, so they happen on the
        // worker instead of the thread that delivers events.
        worker.execute(() -> {
            currentPackage = eventPackage;
            try {
                // A lock needs at least one stored password. When both are empty, preferences are
                // read again once, and a second empty result sets noPasswordSet so later events
                // stop at the check above.
                if (TextUtils.isEmpty(gesturePassword)
                        && TextUtils.isEmpty(numberPassword)) {

                    if (noPasswordSet) {
                        return;
                    } else {
                        loadSettings();

                        if (TextUtils.isEmpty(gesturePassword)
                                && TextUtils.isEmpty(numberPassword)) {
                            noPasswordSet = true;
                            return;
                        }
                    }
                }

                // Install protection takes precedence, so the normal app lock is not checked for
                // an event that triggers the password prompt.
                if (isInstallDefendTarget()
                        && isVerificationExpired()) {
                    launchPasswordPrompt();
                } else {
                    showLockIfNeeded();
                }

                // This check runs after the lock decision for every event and also updates
                // lastForegroundPackage.
                if (isOnLauncher()) {//判断是否在桌面
                    resetLockApps2();//重置所有应用的锁定状态
                }
            } catch (Exception e) {
                // Any failure is logged here instead of escaping the task, so one bad event does
                // not stop later events from being handled.
                LogUtils.error(e.toString());
            }
        });

    }

    /**
     * 安装防护时，启动密码提示。
     */
    private void launchPasswordPrompt() {
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. The
        // prompt type follows AppUtils.isUnlockModeNone.
        Intent intent = new Intent(this, !AppUtils.isUnlockModeNone() ? NumberPasswordAppLockActivityN.class : GesturePasswordAppLockActivityN.class);
        // The prompt receives the package from the event and a flag marking it as an
        // install-protection request; the intent is sent through an immutable PendingIntent.
        intent.putExtra("extra_package_name", AppProbService.currentPackage);
        intent.putExtra("extra_install_defend", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();  //启动验证页面
        } catch (PendingIntent.CanceledException e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * Records currentPackage as the foreground package when it differs from the last one and is
     * not this app. It returns true only under mechanism 0, when that package name contains
     * "launcher" or "home", which is case-sensitive. For example, "com.android.launcher3" makes
     * the caller relock all apps.
     */
    private boolean isOnLauncher() {
        // If we are on Home
        if (!currentPackage.equals(lastForegroundPackage)
                && !currentPackage.equals(getPackageName())) {
            LogUtils.debug("TAG", "Current App in foreground is: " + currentPackage);
            lastForegroundPackage = currentPackage;
        }

        return 0 == appLockMechanism
                && (lastForegroundPackage.contains("launcher")
                || lastForegroundPackage.contains("home"));
    }

    /**
     * 如果需要显示锁，显示锁定屏幕。
     */
    private void showLockIfNeeded() {
        // The database list, not the map, decides which packages are locked. The map only says
        // whether a lock screen is still needed, and a lock screen opens only while the active
        // window's root node is visible.
        if (null == lockedApps
                || lockedApps.size() == 0) {
            return;
        }

        // Expired auto-lock timeouts are applied before the flag is read, so a timeout that just
        // ran out takes effect on this same event.
        checkAutoLockTimeout();//超时自动锁定检查
        List<LockApp> apps = SafeDataManager.getInstance().getLockApps();
        AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
        for (LockApp app : apps) {
            if (currentPackage.equals(app.getPackageName())
                    && nodeInfo != null
                    && nodeInfo.isVisibleToUser()) {

                if (lockedApps.get(currentPackage)
                        && !AppUtils.isRapidClick()) {

                    if (appLockFake) {
                        // In fake mode the user is first sent to the home screen, and then
                        // FakeLockActivity starts instead of a password screen.
                        AppUtils.goToHome(this);
                    }

                    Intent intent = createLockIntent();
                    intent.putExtra("extra_package_name", currentPackage);
                    intent.putExtra("extra_app_name", app.getAppName());
                    intent.putExtra("extra_lock_fake", appLockFake);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                // Only the first database row matching the package is handled, so duplicate rows
                // cannot start two lock screens.
                break;
            }
        }
    }

    /**
     * 考虑“自动锁定”设置，检查锁定超时。
     */
    private void checkAutoLockTimeout() {
        // A value of 0 means there is no pending timeout; the check also does nothing under
        // mechanism 0 or 1, which relock on other triggers.
        if (0 == AppProbService.autoLockStartTime) {
            return;
        }

        if (0 != appLockMechanism
                && 1 != appLockMechanism) {
            long timeElapsed = System.currentTimeMillis() - AppProbService.autoLockStartTime;
            switch (appLockMechanism) {
                case 2:
                    if (timeElapsed > 10000L) {
                        // Zeroing the start time makes each timeout fire only once, until
                        // setAutoLockStartTime is called again.
                        autoLockStartTime = 0;
                        resetLockApps2();
                    }
                    break;
                case 3:
                    if (timeElapsed > 30000L) {
                        autoLockStartTime = 0;
                        resetLockApps2();
                    }
                    break;
                case 4:
                    if (timeElapsed > 60000L) {
                        autoLockStartTime = 0;
                        resetLockApps2();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 创建锁定屏幕意图。
     */
    @NonNull
    private Intent createLockIntent() {
        // Fake mode always opens FakeLockActivity. Otherwise AppUtils.isUnlockModeNone() picks the
        // gesture screen when true and the number screen when false, which is the reverse of
        // launchPasswordPrompt.
        return !appLockFake
                ? AppUtils.isUnlockModeNone() ? new Intent(this, GesturePasswordAppLockActivityN.class) : new Intent(this, NumberPasswordAppLockActivityN.class)
                : new Intent(this, FakeLockActivity.class);
    }

    /** Marks all apps in the lock list as locked again.
     */
    private static void resetLockApps2() {
        LogUtils.debug("resetLockApps()");
        // Only entries already in the map are set to true; the method never adds packages, so the
        // set of locked apps stays whatever loadLockedApps or other callers put there.
        for (Map.Entry<String, Boolean> app : lockedApps.entrySet()) {
            app.setValue(true);
        }
    }

    /**
     * 安装保护开启时，判断当前窗口是否为安装/卸载界面。
     */
    private boolean isInstallDefendTarget() {
        // Only runs when install protection is on. The package installer always counts. The
        // settings package is never scanned for buttons, and any other package counts when
        // hasInstallButtons finds install or uninstall controls.
        if (installDefend) {

            if ("com.android.packageinstaller".equals(currentPackage)) {
                return true;
            }

            if (!"com.android.settings".equals(currentPackage)
                    && hasInstallButtons()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前窗口中是否有安装/卸载按钮，或安装/卸载文字与确认/取消按钮同时出现。
     */
    private boolean hasInstallButtons() {
        // Works in two stages for each set of texts. A clickable install or uninstall text is
        // enough on its own. Otherwise a non-clickable install or uninstall text counts only
        // together with a clickable confirm, cancel, yes or no text.
        if (isEnglish) {
            if (isClickableTextNode(getString(R.string.a_uninstall))
                    || isClickableTextNode(getString(R.string.a_install))) {
                return true;
            }

            // In the English branch, finding the label ends the check with the button test's
            // result, so no other texts are tried.
            if (null != findNodeByText(getString(R.string.a_uninstall), false)
                    || null != findNodeByText(getString(R.string.a_install), false)) {
                return isClickableTextNode(getString(R.string.a_sure))
                        || isClickableTextNode(getString(R.string.a_cancel))
                        || isClickableTextNode(getString(R.string.a_no))
                        || isClickableTextNode(getString(R.string.a_yes));
            }
        } else {

            // The non-English branch tries several sets of escaped text literals in turn, plus
            // plain English words, and returns true at the first set that matches; only the last
            // set returns its button result directly.
            if (isClickableTextNode("\u5378\u8f7d")
                    || isClickableTextNode("\u5b89\u88c5")) {
                return true;
            }

            if (null != findNodeByText("\u5378\u8f7d", false)
                    || null != findNodeByText("\u5b89\u88c5", false)) {
                if (isClickableTextNode("\u786e\u5b9a")
                        || isClickableTextNode("\u53d6\u6d88")
                        || isClickableTextNode("\u5426")
                        || isClickableTextNode("\u662f")) {
                    return true;
                }
            }

            if (isClickableTextNode("\u5378\u8f09")
                    || isClickableTextNode("\u5b89\u88dd")) {
                return true;
            }

            if (null != findNodeByText("\u5378\u8f09", false)
                    || null != findNodeByText("\u5b89\u88dd", false)) {
                if (isClickableTextNode("\u78ba\u5b9a")
                        || isClickableTextNode("\u53d6\u6d88")
                        || isClickableTextNode("\u5426")
                        || isClickableTextNode("\u662f")) {
                    return true;
                }
            }

            // Because the text search matches substrings, "Install" also finds nodes labelled
            // "Uninstall", so either word covers both kinds of screen.
            if (isClickableTextNode("Uninstall")
                    || isClickableTextNode("Install")) {
                return true;
            }

            if (null != findNodeByText("Uninstall", false)
                    || null != findNodeByText("Install", false)) {
                if (isClickableTextNode("OK")
                        || isClickableTextNode("Cancel")
                        || isClickableTextNode("No")
                        || isClickableTextNode("Yes")) {
                    return true;
                }
            }

            if (isClickableTextNode("\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb")
                    || isClickableTextNode("\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb")) {
                return true;
            }

            if (null != findNodeByText("\u30a2\u30f3\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb", false)
                    || null != findNodeByText("\u30a4\u30f3\u30b9\u30c8\u30fc\u30eb", false)) {
                return isClickableTextNode("OK")
                        || isClickableTextNode("\u30ad\u30e3\u30f3\u30bb\u30eb")
                        || isClickableTextNode("\u3044\u3044\u3048")
                        || isClickableTextNode("Yes");
            }
        }

        return false;
    }

    /**
     * Check if the given text is clickable in the current ui.
     *
     * @return true if the text is clickable.
     */
    private boolean isClickableTextNode(String text) {
        // Only the first clickable node containing the text is checked. It must not be an
        // EditText, so typed text is ignored, and it must be visible and not long-clickable.
        AccessibilityNodeInfo accessibilityNodeInfo = findNodeByText(text, true);
        return null != accessibilityNodeInfo
                && isNotEditTextClass(accessibilityNodeInfo.getClassName())
                && !accessibilityNodeInfo.isLongClickable()
                && accessibilityNodeInfo.isVisibleToUser();
    }

    private boolean isNotEditTextClass(CharSequence className) {
        return !"android.widget.EditText".equals(className);
    }


    /**
     * Find the first {@link AccessibilityNodeInfo} in the current ui
     * with the given text and clickable status.
     *
     * @return {@link AccessibilityNodeInfo} that has the specified text content.
     */
    public AccessibilityNodeInfo findNodeByText(String searchString, boolean isClickable) {
        // findAccessibilityNodeInfosByText matches text as a case-insensitive substring of each
        // node's text in the active window. The first match whose clickable flag equals
        // isClickable is returned, so passing false finds only non-clickable nodes such as labels.
        AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
        if (nodeInfo == null) {
            return null;
        }

        List<AccessibilityNodeInfo> textNodes = nodeInfo.findAccessibilityNodeInfosByText(searchString);
        if (null != textNodes && !textNodes.isEmpty()) {
            for (AccessibilityNodeInfo ani : textNodes) {
                if (ani != null) {
                    if (ani.isClickable() == isClickable) {
                        return ani;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
        // The message is logged only; no lock state changes when the system interrupts the
        // service.
        LogUtils.info("AppProbService", "服务已中断");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.info("AppProbService", "服务已开启");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Only logs before the default unbind handling; the screen receiver is unregistered in
        // onDestroy instead.
        LogUtils.info("AppProbService", "服务已断开");
        return super.onUnbind(intent);
    }
}
