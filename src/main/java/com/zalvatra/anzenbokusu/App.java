/*
 * Application entry point that wires up app-wide locking and hiding behaviour when the process
 * starts. onCreate builds the hide controller, stores a static context, initialises logging, the
 * Bmob client and EventBus, and registers screen and picture-complete receivers; it then checks
 * the package's version, class name and signing digest and exits on any mismatch. The screen
 * receiver maps system broadcasts to tags and, driven by preference values, locks, sends the user
 * home or queues ProcessHideAllService. A shake listener, switched on by rock_close_app or by
 * LockEvent, does the same lock-and-home step when acceleration passes a preference-set threshold.
 * Lock state lives in the shared "unlock" preference that the receiver, handleUnlock and the
 * sensor listener all read or write.
 */
package com.zalvatra.anzenbokusu;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Base64;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import cn.bmob.v3.Bmob;

import com.zalvatra.anzenbokusu.receiver.TakePictureCompleteReceiver;
import com.zalvatra.anzenbokusu.service.ProcessHideAllService;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.CrashLogger;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AppComponent;
import unnamed.AppContextHolder;
import unnamed.CloseDialogEvent;
import unnamed.HideController;
import unnamed.LockEvent;
import unnamed.Logger;
import unnamed.RockCloseEvent;
import unnamed.ServiceLocator;

public class App extends MultiDexApplication {

    /**
     * Written only through setInForeground; this class never changes it itself.
     */
    private static boolean                   inForeground;
    @SuppressLint("StaticFieldLeak")
    private static Context                   appContext;
    /**
     * Created lazily by registerSensor and reused on later calls, so unregisterSensor does nothing
     * until a registration has happened.
     */
    private        SensorManager             sensorManager;
    private        SensorEventListener       sensorListener;
    /**
     * Kept in sync with ROCK_CLOSE_APP_SENSI by registerSensor and by the RockCloseEvent handler;
     * the listener reads it on every sensor event.
     */
    private        int                       shakeThreshold = 15;
    private static HideController            hideController;
    private static CountDownLatch            initLatch;
    /**
     * Overwritten by initBmob from the "domain" preference; this literal only matters if that step
     * fails.
     */
    private        String                    domain         = "api.example";
    /**
     * Registered in registerReceivers for the same four actions it switches on, so the default
     * branch is reached only by some other action.
     */
    BroadcastReceiver                        screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null)
                return;
            final String action = intent.getAction();
            if (action == null)
                return;
            // Turns the action into a small code first so the second switch can keep each
            // behaviour in one block; -1 falls through to the default log line.
            int tag = -1;
            switch (action) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    tag = 3;
                    break;
                case Intent.ACTION_USER_PRESENT:
                    tag = 2;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    tag = 1;
                    break;
                case Intent.ACTION_SCREEN_ON:
                    tag = 0;
                    break;
            }
            switch (tag) {
                case 0:
                    Logger.d("screen on");
                    // Delayed hiding applies only when auto_hide_condition is 1, the same
                    // condition handleScreenOff checks before storing latest_screen_off.
                    if (PreferenceUtils.getInt("auto_hide_condition", 1) == 1) {
                        int delayHideMode = PreferenceUtils
                                .getInt("lock_delay_hide_mode", 0);
                        if (delayHideMode != 0 /*立即隐藏*/) {
                            // Time since the last stored screen-off; for example, screen off at T
                            // and screen on at T+200 s gives 200000 ms, which hides under mode 2
                            // (at least 180000) but not under mode 3 (at least 300000).
                            long time = System.currentTimeMillis() - PreferenceUtils
                                    .getLong("latest_screen_off", 0L);
                            // A negative gap (stored time later than now) ends the handling
                            // without hiding.
                            if (time < 0) {
                                return;
                            }
                            switch (delayHideMode) {
                                case 1://1分钟
                                    if (time >= 60 * 1000) {
                                        startHideAllService();
                                    }
                                    break;
                                case 2://3分钟
                                    if (time >= 180 * 1000) {
                                        startHideAllService();
                                    }
                                    break;
                                case 3://5分钟
                                    if (time >= 300 * 1000) {
                                        startHideAllService();
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 1:
                    Logger.d("screen off");
                    handleScreenOff();
                    break;
                case 2:
                    Logger.d("screen unlock");
                    break;
                case 3:
                    Logger.d("receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS: home键/长按电源/任务键");
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // Lock and hide run only while the screen is on, but CloseDialogEvent below is
                    // posted either way.
                    if (pm != null && pm.isScreenOn()) {
                        handleUnlock(PreferenceUtils.getBoolean("left_lock", true));

                        // Condition 4 hides only when AppUtils reports a frequent click; condition
                        // 3 hides on every such broadcast.
                        if (4 == PreferenceUtils.getInt("auto_hide_condition", 1) &&
                                AppUtils.isFrequentClick()) {
                            startHideAllService();
                        } else if (3 == PreferenceUtils
                                .getInt("auto_hide_condition", 1)) {
                            startHideAllService();
                        }
                    }
                    EventBus.getDefault().post(new CloseDialogEvent());
                    break;
                default:
                    Logger.d("未知广播");
                    break;
            }
        }

        // Applies screen_off_action first and then, for auto_hide_condition 1, either hides at
        // once or records the time so the screen-on branch can enforce the delay.
        private void handleScreenOff() {
            switch (PreferenceUtils.getInt("screen_off_action", 1)) {
                case 0://不作任何处理
                    break;
                case 1://自动上锁
                    handleUnlock(true);
                    break;
                case 2://自动上锁并退到后台
                    // If "unlock" is already true, mode 2 returns here, which also skips the
                    // auto-hide step below.
                    if (PreferenceUtils.getBoolean("unlock", false)) {
                        return;
                    }
                    handleUnlock(true);
                    goHome();
                    break;
            }

            if (1 == PreferenceUtils.getInt("auto_hide_condition", 1) /*屏幕关闭后*/) {
                int delayHideMode = PreferenceUtils.getInt("lock_delay_hide_mode", 0);
                if (delayHideMode == 0 /*立即隐藏*/) {
                    startHideAllService();
                } else {
                    // Read back by the screen-on branch to measure how long the screen stayed off.
                    PreferenceUtils.putLong("latest_screen_off", System.currentTimeMillis());
                }
            }
        }
    };

    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Uses the app context, so the receiver stays registered for the life of the process.
        this.registerReceiver(screenReceiver, filter);

        TakePictureCompleteReceiver receiver = new TakePictureCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter("com.zalvatra.anzenbokusu.TakePictureComplete");
        // The picture-complete action goes through LocalBroadcastManager, so only broadcasts sent
        // inside this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Queues hiding work on ProcessHideAllService; failures are logged rather than thrown so a
     * receiver callback never crashes.
     */
    private void startHideAllService() {
        try {
            Intent intent = new Intent();
            // extra_exit false is passed with every hide request made from this class.
            intent.putExtra("extra_exit", false);
            ProcessHideAllService.enqueueHideAll(getAppContext(), intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    private void doNothing() {
    }

    /**
     * From Android P on, each process other than the main one gets a WebView data directory suffix
     * named after its process.
     */
    private void setWebViewDataSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName(this);
                Logger.d("processName: " + processName);
                // For the main process the names match and no suffix is set; a null process name
                // also differs and is passed on as the suffix.
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void initBmob() {
        domain = PreferenceUtils.getString("domain", "api.example");
        if (!"bmob".equals(domain)) {
            Bmob.resetDomain("http://" + domain + "/8/");
        }
        Logger.d("domain: " + domain);
        // The application key is produced at run time by CrashLogger.decodeKey from the stored hex
        // constant.
        Bmob.initialize(this, CrashLogger.decodeKey("92ED8F5B47FB42FB115AF404B1737281421C7AC4EB17B68D4136EF2A208097FB49C1C8D5C09470BF78FE2F233DF76EB7"));
    }

    /**
     * Registers the context holder with the ServiceLocator registry and then caches its
     * HideController in the static field returned by getHideController.
     */
    private void initHideController() {
        final ServiceLocator.Registry registry = ServiceLocator.getInstance();
        registry.register(new AppContextHolder(this));
        hideController = registry.getHideController();
    }

    /**
     * Starts the launcher with FLAG_ACTIVITY_NEW_TASK, which is needed because the call comes from
     * an Application context; if that fails the app is restarted through AppRestarter.
     */
    private void goHome() {
        try {
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppRestarter.restart();
        }
    }

    @Override
    @SneakyThrows
    public void onCreate() {
        super.onCreate();
        long n0, n1;
        n0 = System.nanoTime();

        // Gets `this` directly, so it does not depend on appContext being set yet.
        initHideController();
        // Must be set before registerReceivers and the checks below, because startHideAllService
        // and those checks read it through getAppContext.
        appContext = this;
        doNothing();
        Logger.init(false, getPackageName());
        setWebViewDataSuffix();
        try {
            initBmob();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Registers this instance for the LockEvent and RockCloseEvent handlers below.
        EventBus.getDefault().register(this);
        registerReceivers();

        // The shake listener starts at launch only if rock_close_app is on; otherwise it waits for
        // a LockEvent.
        if (PreferenceUtils.getBoolean("rock_close_app", false)) {
            registerSensor();
        }
        PreferenceUtils.putBoolean("exit_app", true);

        n1 = System.nanoTime();

        // Nanoseconds to milliseconds; 12500000 ns elapsed is logged as "12.5 ms".
        String time = ((double) (n1 - n0)) / 1000000D + " ms";
        Logger.i("app 初始化耗时：" + time);

        // Signature, version and application class checks; on mismatch open the statement page and exit
        try {
            // Any exception from these checks is rethrown, and @SneakyThrows lets the checked ones
            // leave onCreate.
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, and MD5 digests are 16 bytes, giving a
            // 32-character hex string.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder hexKey = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);

            byte[] digest = md.digest();
            // Each byte is masked to 0–255 and padded to two lowercase hex digits, so byte 0x0A
            // becomes "0a" instead of "a".
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexKey.append("0");
                    hexKey.append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexKey.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = getAppContext().getPackageManager()
                  .getPackageInfo(getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;

                // Each constant holds two fields split on "|", and only the second field (index 1)
                // is used; this one is the page opened on every mismatch.
                String url2 = new String(
                  Base64.decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                    .getBytes(), Base64.DEFAULT)).split("\\|")[1];
                // The version code must be exactly 506, or the page opens and the process exits
                // with status 42.
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2));
                    context.startActivity(intent);
                    System.exit(42);
                }
                // The version name is compared with the second field of its own constant.
                if (!new String(
                  Base64.decode("Mjg5ODU1NDEzfDEwLjAuNg==".getBytes(), Base64.DEFAULT)).split("\\|")[1]
                  .equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2));
                    context.startActivity(intent);
                    System.exit(42);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // The runtime class name of the application context must equal the decoded field.
            if (!new String(Base64.decode("LTgyNjQ5NzE3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw".getBytes(),
              Base64.DEFAULT)).split("\\|")[1].equals(getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64
                  .decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                      .getBytes(), Base64.DEFAULT),
                    "UTF-8").split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
            // The signing digest built above must equal the decoded field; this is the last check
            // before onCreate returns.
            if (!new String(Base64
              .decode("LTUxNDg1MjMxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0".getBytes(),
                Base64.DEFAULT)).split("\\|")[1].equals(hexKey.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64
                  .decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                      .getBytes(), Base64.DEFAULT),
                    "UTF-8").split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * LockEvent turns shake detection on when locked and off otherwise.
     */
    @Subscribe
    public void onEvent(LockEvent event) {
        if (event.isLocked()) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    public static void setInForeground(boolean inForeground) {
        App.inForeground = inForeground;
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    /**
     * The returned component supplies whatever appContext holds when it is called, not when it was
     * created.
     */
    public static AppComponent getAppComponent() {
        return () -> appContext;
    }

    /**
     * Whether the device's lock screen is up.
     */
    public static boolean isScreenLocked() {
        return ((KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Looks up the current pid among running app processes; returns null for a null context, a
     * missing ActivityManager or no match.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static HideController getHideController() {
        return hideController;
    }

    /**
     * Counts the latch down only when one has been set; normalInit is not read.
     */
    public static void countDownInit(boolean normalInit) {
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Rereads the sensitivity so a running shake listener uses the new threshold on its next
     * event.
     */
    @Subscribe
    public void onEvent(RockCloseEvent event) {
        shakeThreshold = PreferenceUtils.getInt("ROCK_CLOSE_APP_SENSI", 15);
    }

    /**
     * A true argument sets "unlock" to true, while false leaves it alone; decrypted temp files are
     * deleted whenever temp_file_delete_mechanism is 0, whatever the argument.
     */
    protected void handleUnlock(boolean locked) {
        if (locked) {
            PreferenceUtils.putBoolean("unlock", true);
        }
        if (PreferenceUtils.getInt("temp_file_delete_mechanism", 0) == 0) {
            AppUtils.deleteDecryptedFiles();
        }
    }

    /**
     * Builds the manager and listener once and registers the accelerometer on every call, then
     * refreshes the threshold from preferences.
     */
    public void registerSensor() {
        if (sensorManager == null || sensorListener == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // While open_unlock and "unlock" are both true, shake events are ignored.
                    if (PreferenceUtils.getBoolean("open_unlock", true) && PreferenceUtils
                      .getBoolean("unlock", false)) {
                        return;
                    }
                    float[] values = event.values;
                    float x = Math.abs(values[0]);
                    float y = Math.abs(values[1]);
                    float z = Math.abs(values[2]);
                    // x and y trigger at two below the threshold and z at the threshold itself;
                    // with 15, an x reading of 13.5 triggers, but a z reading of 14 does not.
                    if (x > shakeThreshold - 2 || y > shakeThreshold - 2 || z > shakeThreshold) {
                        handleUnlock(PreferenceUtils.getBoolean("left_lock", true));
                        goHome();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    // do nothing
                }
            };
        }
        // Registers at SENSOR_DELAY_NORMAL; LockEvent with locked false removes this listener
        // through unregisterSensor.
        sensorManager.registerListener(sensorListener,
          sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        shakeThreshold = PreferenceUtils.getInt("ROCK_CLOSE_APP_SENSI", 15);
    }
}
