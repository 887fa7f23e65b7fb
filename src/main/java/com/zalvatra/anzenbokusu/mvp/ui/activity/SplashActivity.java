/*
 * Splash screen that asks for storage permission, initializes the app off the main thread, then
 * sends the user to the next screen. Each onResume schedules requestPermissions after 300 ms, and
 * the permission dialog's onFinish callback starts one background thread, guarded by the
 * initialized flag. That thread sets the theme, records usage, initializes data, settings, the
 * database and ads, then posts checkUnlockAndEnter to the main looper after 200 ms. That method
 * picks the instructions screen, a password screen or the safe box, and finishes the splash. An
 * initialization failure shows a toast and finishes instead.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.aesthetic.AestheticActivity;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.LocaleUtils;
import com.zalvatra.anzenbokusu.utils.LocaleWrapper;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import unnamed.PayHelper;
import unnamed.Logger;
import unnamed.SafeDataManager;

public class SplashActivity extends AestheticActivity {

    /**
     * Bound by ButterKnife in onCreate, after setContentView inflates the layout.
     */
    @BindView(R.id.pp)
    ImageView mLogoIv;
    /**
     * Set on the first onFinish; because every resume shows the permission dialog again, this
     * keeps background initialization to one run per activity instance.
     */
    private boolean initialized;

    /**
     * Builds a one-item list for the external storage write permission and shows the dialog with
     * title, app name and message from resources; the outcome arrives through the callback below.
     */
    private void requestPermissions() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a9i), R.mipmap.e1));
        HiPermission builder = HiPermission.create(SplashActivity.this);
        builder.title(getString(R.string.a8x));
        builder.appName(getString(R.string.app_name));
        builder.msg(getString(R.string.xk));
        builder.permissions(permissionItems);
        builder.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                // Closing the dialog ends the splash without running any initialization.
                Logger.d();
                finish();
            }

            @Override
            public void onFinish() {
                Logger.d();
                // A later onFinish, such as after a second resume, returns here instead of
                // starting another init thread.
                if (initialized) {
                    Logger.i("mInit");
                    return;
                }
                initialized = true;

                initInBackground();
            }

            @Override
            public void onGuarantee(String permissionName, int permissionIndex) {
                Logger.d();
            }

            @Override
            public void onDeny(String permissionName, int permissionIndex) {
                Logger.d();
            }

            private void initInBackground() {
                // Runs on the main thread before the worker starts; the steps inside the thread
                // run in this fixed order, so the database opens only after settings are
                // initialized.
                PayHelper.getInstance(SplashActivity.this).setAppInfo("YOUR_APP_KEY", "kuanFakeCalculator10.0.6");
                new Thread(() -> {
                    try {
                        long beginTime = System.nanoTime();
                        // 初始化主题、风格
                        initTheme();
                        // 记录APP使用情况
                        recordAppUsage();
                        //初始化安全数据管理器
                        SafeDataManager.init();
                        //初始化工具类
                        AppSettings.initSettings();
                        //初始化数据库
                        DbUtils.initDb(StoragePaths.getDatabasePath());

                        // Ad setup has its own catch, so a failure here is only logged and startup
                        // continues, unlike failures in the earlier steps.
                        try {
                            MobileAds.initialize(SplashActivity.this, getAdmobAppId());
                            MobileAds.setAppMuted(true);
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }

                        long endTime = System.nanoTime();
                        // Nanoseconds divided by 1E6 give milliseconds, e.g. 45,000,000 ns logs as
                        // 45.0 ms.
                        Logger.d("初始化耗时：" + (endTime - beginTime) / 1E6 + " ms");
                        // Routing starts activities, so it is posted to the main looper rather
                        // than called from this worker thread.
                        new Handler(Looper.getMainLooper()).postDelayed(SplashActivity.this::checkUnlockAndEnter, 200);
                    } catch (SQLiteException e) {
                        Logger.e(e.toString());
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(getString(R.string.aad)));
                        finish();
                    } catch (final Exception e) {
                        Logger.e(e.toString());
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(getString(R.string.mh, e.toString())));
                        finish();
                    }
                }).start();
            }
        });
    }

    /**
     * 记录APP使用情况
     */
    private void recordAppUsage() {
        // A stored 0 means no start time yet, so only the first launch writes the current time.
        if (0 == PreferenceUtils.getLong("app_start_time", 0L))
            PreferenceUtils.putLong("app_start_time", System.currentTimeMillis());

        int usedTimes = PreferenceUtils.getInt("app_used_times", 0);
        // The counter stops at 200: a stored 199 becomes 200, and later launches leave it at 200.
        if (usedTimes >= 200)
            return;
        usedTimes++;
        PreferenceUtils.putInt("app_used_times", usedTimes);
    }

    private void initTheme() {
        // With random skin on, new colors are drawn on every start and saved by the pickers; only
        // this branch can color the navigation bar.
        if (PreferenceUtils.getBoolean("RANDOM_SKIN", false)) {
            Aesthetic aesthetic = Aesthetic.get();
            aesthetic.colorPrimary(pickRandomPrimaryColor());
            aesthetic.colorAccent(pickRandomAccentColor());
            aesthetic.colorStatusBarAuto();
            aesthetic.apply();

            if (PreferenceUtils.getBoolean("colored_navigation_bar", false)) {
                Aesthetic navAesthetic = Aesthetic.get();
                navAesthetic.colorNavigationBarAuto();
                navAesthetic.apply();
            }
        } else {
            Aesthetic aesthetic = Aesthetic.get();
            // Uses the saved colors, falling back to the resource colors when none are stored.
            aesthetic.colorPrimary(PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5)));
            aesthetic.colorAccent(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)));
            aesthetic.colorStatusBarAuto();
            aesthetic.apply();
        }
    }

    /**
     * Instructions are shown only when they were not yet read and both password strings are empty;
     * otherwise isUnlockModeNone true opens the gesture screen and false opens the number screen.
     */
    private void startNextActivity() {
        if (!PreferenceUtils.getBoolean("read_use_instructions", false)
                && TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""))
                && TextUtils.isEmpty(PreferenceUtils.getString("number_password", "")))
            startActivity(new Intent(SplashActivity.this, UseInstructionsActivity.class));
        else if (AppUtils.isUnlockModeNone()) {
            startActivity(new Intent(SplashActivity.this, GesturePasswordActivityN.class));
        } else {
            startActivity(new Intent(SplashActivity.this, NumberPasswordActivityN.class));
        }
    }

    /**
     * Clears the mock space flag and marks the app as in foreground before opening the safe box.
     */
    private void enterSafeBox() {
        SafeDataManager.setMockSpace(false);
        App.setInForeground(true);
        startActivity(new Intent(SplashActivity.this, SafeBoxActivity.class));
    }

    private void checkUnlockAndEnter() {
        // open_unlock defaults to true; turning it off skips every password screen.
        if (PreferenceUtils.getBoolean("open_unlock", true)) {
            // Only the app's own start of SplashActivity (not an exported launcher alias) skips the
            // password.
            if (getIntent().getBooleanExtra("extra_fake_unlock", false)
                    && SplashActivity.class.getName().equals(getIntent().getComponent().getClassName()))
                enterSafeBox();
            else {
                // Same check as in onCreate: with left_lock on, unlock is set to true if it was
                // still false.
                if (PreferenceUtils.getBoolean("left_lock", true) && !PreferenceUtils.getBoolean("unlock", false))
                    PreferenceUtils.putBoolean("unlock", true);
                startNextActivity();
            }
        } else
            enterSafeBox();

        //禁止启动动画
        overridePendingTransition(0, 0);
        // Finishing, with the transition animation disabled just before, keeps the splash out of
        // the back stack.
        finish();
    }

    /**
     * Static so it can be read without an activity; it logs and returns a constant.
     */
    public static String getAdmobAppId() {
        String admobAppId = "YOUR_ADMOB_APP_ID";
        Logger.d("admob app id: " + admobAppId);
        return admobAppId;
    }

    private int pickRandomPrimaryColor() {
        int arrayId;
        // VIP users, or those with remove_ads or use_premium_feature set, draw from array p;
        // everyone else draws from q.
        arrayId = (AppUtils.isVipUser() || PreferenceUtils.getBoolean("remove_ads", false) || PreferenceUtils.getBoolean("use_premium_feature", false)) ? R.array.p : R.array.q;

        int[] colors = DialogUtils.getColorArray(this, arrayId);
        if (colors == null)
            return PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5));

        // Math.random() is in [0,1), so the truncated product is an index from 0 to length-1, e.g.
        // length 10 and 0.73 give 7.
        int pos = (int) (Math.random() * colors.length);
        // Saving the pick means a later start with random skin off reuses this color.
        PreferenceUtils.putInt("primary_color", colors[pos]);
        return colors[pos];
    }

    /**
     * Same selection as the primary picker, but it saves to accent_color.
     */
    private int pickRandomAccentColor() {
        int arrayId;
        arrayId = (AppUtils.isVipUser() || PreferenceUtils.getBoolean("remove_ads", false) || PreferenceUtils.getBoolean("use_premium_feature", false)) ? R.array.p : R.array.q;

        int[] colors = DialogUtils.getColorArray(this, arrayId);
        if (colors == null)
            return PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));

        int pos = (int) (Math.random() * colors.length);
        PreferenceUtils.putInt("accent_color", colors[pos]);
        return colors[pos];
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored locale, so getString in this activity returns that
        // language.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleUtils.getLocale()));
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // Night mode is applied before super.onCreate so the activity is created with it.
        AppUtils.applyNightMode();
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // When the app's task already runs beneath this splash, a launcher MAIN intent just
            // finishes it so the existing task shows.
            if (!isTaskRoot()) {
                if (PreferenceUtils.getBoolean("left_lock", true) && !PreferenceUtils.getBoolean("unlock", false))
                    PreferenceUtils.putBoolean("unlock", true);
                Intent intent = getIntent();
                String action = intent.getAction();

                // A null action makes equals throw; the catch below logs it and setup continues.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            Logger.w();
        }

        setContentView(R.layout.bl);
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity activity = this;
        // Handler() uses this thread's looper, so requestPermissions runs on the main thread 300
        // ms after each resume.
        new Handler().postDelayed(activity::requestPermissions, 300);
    }
}
