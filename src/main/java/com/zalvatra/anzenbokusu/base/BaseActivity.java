/*
 * Provides the shared lifecycle and helpers for the app's screens. onCreate wires dependency
 * injection, optional screenshot blocking, the layout, the subclass hooks and the toolbar in a
 * fixed order. onResume either asks for storage permission or runs the VIP/lock check, depending
 * on isLockExempt. The class owns one reusable ProgressDialog, builds network and account dialogs,
 * and runs an account-status flow against BmobUser that can log in again, reset local settings and
 * post EventBus events. Interstitial ads are loaded through MoPub, and the interstitialReady flag
 * and the static SafeBoxActivity.adShowing coordinate them with shouldShowInterstitial.
 */
package com.zalvatra.anzenbokusu.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.aesthetic.AestheticActivity;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ForgetPasswordActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.MockSpaceBlackHoleActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UnlockThemeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UseInstructionsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.AdUnitConfig;
import com.zalvatra.anzenbokusu.utils.AdSwitch;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.LocaleUtils;
import com.zalvatra.anzenbokusu.utils.LocaleWrapper;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityComponent;
import unnamed.Logger;
import unnamed.ActivityModule;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.ResetEvent;
import unnamed.LockEvent;
import unnamed.AccountExpiredEvent;
import unnamed.SafeDataManager;
import unnamed.AccountUpdatedEvent;
import unnamed.ActivityInjector;
import unnamed.PasswordChangedEvent;
import com.zalvatra.anzenbokusu.utils.NetUtils;

/**
 * Base for screens driven by a presenter of type T; subclasses supply the layout id and the
 * setupEvents, initListeners and initData hooks, which onCreate calls in that order.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AestheticActivity {

    /**
     * This class never assigns presenter; onCreate and onDestroy call it only when it is non-null.
     */
    protected T presenter;
    /**
     * When true, isLockExempt returns true regardless of the other conditions.
     */
    public boolean lockSuppressed;
    /**
     * Read only by initToolbar, which runs at the end of onCreate, so it takes effect only if set
     * before then, for example in a field initializer or one of the init hooks.
     */
    protected boolean hideToolbarTitle = false;
    protected boolean showNavigationIcon = true;
    /**
     * Set in onCreate from view R.id.a37 and used as the snackbar anchor in showAlertDialog; it is
     * null when the layout has no such view.
     */
    public Toolbar toolbar;
    /**
     * Built in initDependencies before the layout is set, so it is available to every init hook.
     */
    protected ActivityInjector injector;

    /**
     * Created lazily by registerListener and cleared in onDestroy, which disposes everything
     * registered.
     */
    private CompositeDisposable listenerRegistry;
    protected boolean unlockExempt;
    protected boolean backPressBlocked;
    protected boolean stateFlag;
    /**
     * Built once and reused, so repeated checkAccountStatus calls reuse one dialog instead of
     * stacking new ones.
     */
    protected AlertDialog expiredDialog;

    /**
     * The && binds tighter than ||, so each extra condition applies only to the class just before
     * it. LocalAlbumActivity and SelectEncryptFileActivity are exempt only when opened with one of
     * the wallpaper-choosing extras, and WebViewActivity only when neither a gesture nor a number
     * password is stored.
     */
    private boolean isLockExempt() {
        return lockSuppressed || unlockExempt || !PreferenceUtils.getBoolean("unlock", false) ||
                (this instanceof MockSpaceBlackHoleActivity ||
                        this instanceof UnlockThemeActivity ||
                        this instanceof GesturePasswordActivityN ||
                        this instanceof GesturePasswordAppLockActivityN ||
                        this instanceof NumberPasswordActivityN ||
                        this instanceof NumberPasswordAppLockActivityN ||
                        this instanceof ForgetPasswordActivity ||
                        this instanceof ShortCutCameraActivity ||
                        this instanceof LocalAlbumActivity && (getIntent().getBooleanExtra("extra_choose_wallpaper", false) || getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false)) ||
                        this instanceof SelectEncryptFileActivity && (getIntent().getBooleanExtra("extra_choose_wallpaper", false) || getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false)) ||
                        this instanceof UseInstructionsActivity ||
                        this instanceof WebViewActivity && TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", "")) && TextUtils.isEmpty(PreferenceUtils.getString("number_password", ""))
                );
    }

    /**
     * Builds a one-item request for READ_EXTERNAL_STORAGE and hands it to HiPermission; onResume
     * calls this on every resume of an exempt screen.
     */
    private void requestStoragePermission() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.a9i), R.mipmap.e1));
        HiPermission hiPermission = HiPermission.create(this);
        hiPermission.title(getString(R.string.a8x));
        hiPermission.appName(getString(R.string.app_name));
        hiPermission.msg(getString(R.string.xk));
        hiPermission.permissions(permissionItems);
        hiPermission.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onDeny(String permissionName, int permissionIndex) {
                Logger.i();
            }

            @Override
            public void onGuarantee(String permissionName, int permissionIndex) {
                Logger.w();
            }

            // Closing the prompt sends the user to the home screen through goHome; denials and
            // grants are only logged.
            @Override
            public void onClose() {
                Logger.w();
                goHome();
            }

            @Override
            public void onFinish() {
                Logger.d();
            }

        });
    }

    /**
     * Shared cache of the logged-in user, refreshed by checkAccountStatus, isFreeUser and
     * showExitDialog; markAccountExpired reads its object id, so one of those must have run first.
     */
    private MyUser currentUser;

    /**
     * Resets local settings first, then shows a progress dialog while the VIP fields of the user's
     * server record, located by its object id, are updated.
     */
    private void markAccountExpired() {
        resetSettings();
        showProgressWithMessage(getString(R.string.a40));

        MyUser myUser = new MyUser(null);
        myUser.setVipLevel(-2);
        myUser.setVipStartTime(0L);
        myUser.setVipEndTime(0L);
        myUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.i("Process account expired success");
                    // On success the expired-processing flag is cleared, listeners are told
                    // through AccountExpiredEvent, and the counter checked by checkAccountStatus
                    // starts again from 0.
                    PreferenceUtils.putBoolean("account_process_expired", false);
                    EventBus.getDefault().post(new AccountExpiredEvent());
                    ToastUtils.show(BaseActivity.this, getString(R.string.k4));
                    PreferenceUtils.putInt("show_expired_times", 0);
                } else {
                    Logger.e("Process account expired failed:" + e.toString());
                    // For error code 206 a dialog is shown and the user is logged out and this
                    // activity finished at once; any other error shows Bmob's message as a toast.
                    if (206 == e.getErrorCode()) {
                        showMessageDialog(getString(R.string.xl));
                        logoutAndExit();
                    } else {
                        ToastUtils.show(BaseActivity.this, AppUtils.getBmobErrorMessage(BaseActivity.this, e));
                    }
                }
                // Runs in both branches, so the progress dialog never stays up after the server
                // answers.
                dismissProgress();
            }
        });
    }

    /**
     * Looks the toolbar up again instead of using the field. The title is blanked before
     * setSupportActionBar, and the navigation icon's clicks arrive as android.R.id.home in
     * onOptionsItemSelected.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.a37);
        if (null != toolbar) {
            if (hideToolbarTitle) {
                toolbar.setTitle("");
            }
            if (showNavigationIcon) {
                toolbar.setNavigationIcon(R.mipmap.a5);
            }
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Called before super.onCreate so the delegate applies the stored mode before any view is
     * inflated.
     */
    private void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppUtils.isNightModeOn() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Combines the application component with an ActivityModule bound to this activity, keeps the
     * result in injector and injects this activity's fields.
     */
    private void initDependencies() {
        ActivityComponent.Builder builder = ActivityComponent.builder();
        builder.appComponent(App.getAppComponent());
        builder.activityModule(new ActivityModule(this));
        injector = builder.build();
        injector.inject(this);
    }

    /**
     * Creates a non-cancelable dialog with the default message on first use; afterwards it reshows
     * the shared dialog with whatever message it last had.
     */
    protected void showProgress() {
        if (null == progressDialog) {
            createProgressDialog(getString(R.string.vo), false);
        }
        progressDialog.show();
    }

    /**
     * Each call raises the show_expired_times counter until it exceeds 10. For example, a stored
     * 10 becomes 11, and the next call sees 11 > 10 and calls markAccountExpired, which resets the
     * counter to 0 on success.
     */
    protected void checkAccountStatus() {
        int showExpiredTimes = PreferenceUtils.getInt("show_expired_times", 0);
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        if (showExpiredTimes > 10) {
            markAccountExpired();
        } else {
            PreferenceUtils.putInt("show_expired_times", showExpiredTimes + 1);
        }

        // Once update_account2 is set, the dialog path is taken; its texts depend on whether the
        // VIP level is -1.
        if (PreferenceUtils.getBoolean("update_account2", false)) {
            boolean accountExpired = -1 == currentUser.getVipLevel();
            if (expiredDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(accountExpired ? R.string.a3w : R.string.bq));
                builder.setMessage(getString(accountExpired ? R.string.a3x : R.string.br));
                builder.setPositiveButton(getString(accountExpired ? R.string.abf : R.string.io), (dialog, which) -> {
                    openActivity(UpdateAccountActivity.class);
                    dialog.dismiss();
                });
                // The negative button runs the expiry flow, and the dialog cannot be cancelled, so
                // the user must pick one of the two buttons.
                builder.setNegativeButton(R.string.k3, (dialog, which) -> markAccountExpired());
                builder.setCancelable(false);
                expiredDialog = builder.create();
            }
            if (!expiredDialog.isShowing()) {
                expiredDialog.show();
            }
        } else {
            try {
                // Without the flag, the app logs in again with the stored credentials. A
                // successful login sets update_account2, so the recursive call for a level other
                // than 3 lands in the dialog branch and increments the counter once more.
                BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""), PreferenceUtils.getString("account_password", ""), new LogInListener<MyUser>() {
                    @Override
                    public void done(MyUser myUser, BmobException e) {
                        try {
                            if (myUser != null) {
                                PreferenceUtils.putBoolean("update_account2", true);
                                if (myUser.getVipLevel() == 3) {
                                    currentUser = myUser;
                                    EventBus.getDefault().post(new PasswordChangedEvent());
                                } else {
                                    checkAccountStatus();
                                }
                            } else {
                                Logger.w("login validate failed: " + e.toString());
                            }
                        } catch (Exception ex) {
                            Logger.e(ex.toString());
                        }
                    }
                });
            } catch (Exception ex) {
                Logger.e(ex.toString());
            }
        }
    }

    /**
     * Switches off the listed features in preferences and posts LockEvent(false), ResetEvent and
     * AccountUpdatedEvent so listening screens can refresh. unlock_mode is reset only when it is
     * 2, and app aliases are switched only if the fake-icon option was on.
     */
    public void resetSettings() {
        PreferenceUtils.putBoolean("intruder_shoot", false);
        PreferenceUtils.putBoolean("rock_close_app", false);
        EventBus.getDefault().post(new LockEvent(false));
        PreferenceUtils.putBoolean("open_mock_space_number_password", false);
        PreferenceUtils.putBoolean("open_mock_space_gesture_password", false);
        PreferenceUtils.putBoolean("number_random_number_keyboard", false);
        PreferenceUtils.putBoolean("time_random_number_keyboard", false);
        PreferenceUtils.putBoolean("app_lock_fake", false);
        PreferenceUtils.putInt("wallpaper_type", 0);
        PreferenceUtils.putInt("app_hide_black_hole_wallpaper_type", 0);
        PreferenceUtils.putInt("app_hide_wallpaper_type", 0);
        EventBus.getDefault().post(new ResetEvent());
        if (2 == PreferenceUtils.getInt("unlock_mode", 0)) {
            PreferenceUtils.putInt("unlock_mode", 0);
        }
        if (PreferenceUtils.getBoolean("open_fake_icon_premium", false)) {
            PreferenceUtils.putBoolean("open_fake_icon_premium", false);
            AppUtils.switchAppAliases(this, false);
        }
        PreferenceUtils.putBoolean("fingerprint_lock", false);
        PreferenceUtils.putBoolean("screenshots_forbid", false);
        EventBus.getDefault().post(new AccountUpdatedEvent());
    }

    /**
     * Logs out of Bmob, forgets the stored account name, leaves mock space, posts
     * PasswordChangedEvent and finishes only this activity.
     */
    public void logoutAndExit() {
        BmobUser.logOut();
        PreferenceUtils.putString("account_name", "");
        SafeDataManager.setMockSpace(false);
        EventBus.getDefault().post(new PasswordChangedEvent());
        finish();
    }

    /**
     * Every gate must pass: ads enabled, an interstitial loaded, no full-screen ad showing in any
     * activity (a static flag), the SDK initialized, and the frequency check keyed on the
     * timestamp that onInterstitialShown writes.
     */
    protected boolean shouldShowInterstitial() {
        if (!AdSwitch.isAdEnabled()) return false;
        if (!interstitialReady) return false;

        if (SafeBoxActivity.adShowing) return false;

        return MoPub.isSdkInitialized()
                && AdFrequencyHelper.shouldShow("latest_showed_full_ads", 0.015F);
    }

    /**
     * Runs last of the three hooks, after ButterKnife.bind; the presenter's initData follows it.
     */
    public abstract void initData();

    public abstract void initListeners();

    /**
     * Runs before ButterKnife.bind, so bound view fields are still unset here.
     */
    public abstract void setupEvents();

    /**
     * Refreshes currentUser. Returns true when no user is logged in, or when the level is 0, the
     * trial has not been used and SafeDataManager reports no IMEI registration.
     */
    protected boolean isFreeUser() {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        return null == currentUser || (0 == currentUser.getVipLevel()
                && !currentUser.isUsedProbation() && !SafeDataManager.getInstance().isImeiRegistered());
    }

    /**
     * The alert uses fab=false, so its positive button opens UpdateAccountActivity.
     */
    public boolean checkNetwork() {
        if (!NetUtils.isNetworkAvailable()) {
            showAlertDialog(false, R.string.bt);
            return false;
        }
        return true;
    }

    /**
     * Starts the launcher instead of finishing, which leaves this task in the background; if that
     * start throws, the app is restarted through AppRestarter and this activity finishes.
     */
    protected void goHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception ex) {
            Logger.e(ex.toString());
            AppRestarter.restart();
            finish();
        }
    }

    /**
     * Uses integer division by one day. For example, a difference of 2.5 days returns 2, and with
     * no stored time the default 0 measures from the Unix epoch.
     */
    public long getDaysSinceStart() {
        long startTime = PreferenceUtils.getLong("app_start_time", 0);
        long diff = System.currentTimeMillis() - startTime;
        // If the clock is earlier than the stored time, the stored time is reset to now and 0 is
        // returned.
        if (diff < 0) {
            PreferenceUtils.putLong("app_start_time", System.currentTimeMillis());
            diff = 0;
        }
        return diff / TimeUnit.DAYS.toMillis(1);
    }

    /**
     * One instance shared by all progress helpers; whether it can be cancelled is fixed by the
     * call that first creates it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Any exception from dismissing is printed and ignored.
     */
    public void dismissProgress() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean shouldShowAds() {
        if (AppUtils.isLoggedIn()) {
            if (!PreferenceUtils.getBoolean("remove_ads", false) &&
                    !PreferenceUtils.getBoolean("use_premium_feature", false)
                    && !checkNetworkWithPrompt(true)) {
                return true;
            }
        } else if (!checkNetworkWithPrompt(true)) {
            return true;
        }
        return false;
    }

    protected AlertDialog alertDialog;
    /**
     * Uses fab=false, so the positive button opens UpdateAccountActivity.
     */
    protected void showAlert(int msgId) {
        showAlertDialog(false, msgId);
    }

    public void showProgressWithMessage(String msg) {
        if (null == progressDialog) {
            createProgressDialog(msg, false);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * The only button logs out and finishes, and the dialog cannot be cancelled.
     */
    protected void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ay);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> logoutAndExit());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * onCreate calls applyNightMode again after recreate, so the chosen mode lasts only if
     * AppUtils.isNightModeOn() agrees with it.
     */
    public void recreateWithTheme(boolean dark) {
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        recreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale so resources resolve in the chosen
        // language.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleUtils.getLocale()));
    }

    @Override
    public void onBackPressed() {
        // While backPressBlocked is set, the back key does nothing; an exception from the default
        // handling falls back to finish.
        if (backPressBlocked) return;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyNightMode();
        super.onCreate(savedInstanceState);
        Logger.d((Object) getClass().getSimpleName());
        AppRestarter.register(this);
        initDependencies();

        // FLAG_SECURE is set before the content view so the window is protected from its first
        // frame.
        if (PreferenceUtils.getBoolean("screenshots_forbid", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(getLayoutId());

        // The init hooks run after the layout is set and the field toolbar is looked up, and
        // initToolbar runs after them so flags they change are applied.
        toolbar = findViewById(R.id.a37);
        setupEvents();
        ButterKnife.bind(this);
        initListeners();
        initData();
        if (presenter != null) presenter.initData();

        initToolbar();
        // Before API 21 the status bar is made translucent here.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the current interstitial before the activity is torn down, and the presenter
        // and registered disposables are released afterwards.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        AppRestarter.unregister(this);
        if (presenter != null) presenter.onDestroy();
        if (listenerRegistry != null) listenerRegistry.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow uses finishAfterTransition on API 21 and later so exit transitions can
        // play; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.d((Object) ("taskId: " + getTaskId()));
        super.onResume();
        // When unlocking is off or the screen is exempt, the storage permission is requested;
        // otherwise AppUtils.checkVipAndExit handles this activity.
        if (!PreferenceUtils.getBoolean("open_unlock", true) || isLockExempt()) {
            requestStoragePermission();
        } else {
            AppUtils.checkVipAndExit(this);
        }
    }

    /**
     * Returns true at once when the isLoginKey flag is set; otherwise it returns network
     * availability, showing the network alert when the network is down.
     */
    public boolean isAllowed(String accountKey, String isLoginKey) {
        if (PreferenceUtils.getBoolean(isLoginKey, false)) return true;
        if (!NetUtils.isNetworkAvailable()) {
            showAlertDialog(false, R.string.bt);
            return false;
        }
        return true;
    }

    /**
     * Disposables added here live until onDestroy clears the registry.
     */
    public void registerListener(Disposable cm) {
        if (listenerRegistry == null) {
            listenerRegistry = new CompositeDisposable();
        }
        listenerRegistry.add(cm);
    }

    protected void showExitDialog(boolean isFree) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        // Level -1 picks one message; otherwise isFree picks between the other two. The only
        // button finishes this activity.
        builder.setMessage(-1 == currentUser.getVipLevel() ? R.string.qb : (isFree ? R.string.b1 : R.string.b9));
        builder.setPositiveButton(R.string.a65, (dialog, which) -> {
            finish();
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Sets the message on an existing dialog, or creates a cancelable one on first use, and routes
     * both dismissal and the negative button to the listener.
     */
    protected void showCancelableProgress(String message, DialogInterface.OnDismissListener listener) {
        if (null == progressDialog) {
            createProgressDialog(message, true);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.setOnDismissListener(dialog -> listener.onDismiss(dialog));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.g2), (dialog, which) -> listener.onDismiss(dialog));
        progressDialog.show();
    }

    /**
     * fab selects the positive button of the alert: a snackbar when true, UpdateAccountActivity
     * when false.
     */
    protected boolean checkNetworkWithPrompt(boolean fab) {
        if (!NetUtils.isNetworkAvailable()) {
            showAlertDialog(fab, R.string.bt);
            return false;
        }
        return true;
    }

    private void createProgressDialog(String message, boolean cancelable) {
        progressDialog = new ProgressDialog(BaseActivity.this, R.style.sl);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touches outside never cancel it, even when cancelable is true.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected void openActivity(Class cls) {
        startActivity(new Intent(BaseActivity.this, cls));
    }

    private void showAlertDialog(boolean fab, int msgId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bs);
        builder.setMessage(msgId);
        builder.setPositiveButton(R.string.abe, (dialog, which) -> {
            if (fab) {
                ToastUtils3.showSnackbar(BaseActivity.this, toolbar, getString(R.string.c1));
            } else {
                openActivity(UpdateAccountActivity.class);
            }
        });
        // isFreeUser is evaluated both when the dialog is built and when the button is clicked.
        // For a user who is not free, the negative button only closes the dialog.
        builder.setNegativeButton(isFreeUser() ? getString(R.string.q7) : getString(R.string.z3), (dialog, which) -> {
            if (isFreeUser()) {
                if (fab) {
                    ToastUtils3.showSnackbar(BaseActivity.this, toolbar, getString(R.string.c1));
                } else {
                    Intent intent = new Intent(BaseActivity.this, UpdateAccountActivity.class);
                    intent.putExtra("free_update_account", true);
                    startActivity(intent);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Replaced on each loadInterstitialAd call and destroyed in onDestroy.
     */
    protected MoPubInterstitial interstitialAd;
    protected boolean interstitialReady;

    /**
     * Does nothing unless ads are enabled and the frequency check passes. The callback runs only
     * when a shown ad is dismissed, never on load failure, so callers must not depend on it to
     * continue.
     */
    protected void loadInterstitialAd(InterstitialCallback interstitialCallback) {
        if (!AdSwitch.isAdEnabled()) return;

        if (!AdFrequencyHelper.shouldShow("latest_showed_full_ads", 0.015F)) return;
        interstitialReady = false;
        interstitialAd = new MoPubInterstitial(this, AdUnitConfig.getInterstitialAdUnitId());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Logger.d((Object) "onInterstitialLoaded");
                try {
                    // Only marks the ad ready if MoPub also reports it ready at this point.
                    if (interstitialAd.isReady()) {
                        interstitialReady = true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Logger.e("onInterstitialFailed, errorCode: " + errorCode);
                interstitialReady = false;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Logger.d((Object) "onInterstitialShown");
                // Raising the static flag blocks other activities from showing an interstitial,
                // and the stored timestamp feeds the frequency check in shouldShowInterstitial and
                // loadInterstitialAd.
                SafeBoxActivity.adShowing = true;
                PreferenceUtils.putLong("latest_showed_full_ads", System.currentTimeMillis());
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Logger.d();
                AdUnitConfig.onAdClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Logger.d((Object) "onInterstitialDismissed");
                SafeBoxActivity.adShowing = false;
                // Clears both flags, so a new load is needed before the next show, then hands
                // control back to the caller.
                interstitialReady = false;
                interstitialCallback.onAction();
            }
        });
        interstitialAd.load();
    }

    public boolean isAllowedWithoutAds(String accountKey, String isLoginKey) {
        if (PreferenceUtils.getBoolean(isLoginKey, false)) return false;
        if (AppUtils.isLoggedIn()) {
            if (!PreferenceUtils.getBoolean("remove_ads", false) &&
                    !PreferenceUtils.getBoolean("use_premium_feature", false) && !checkNetworkWithPrompt(false)) {
                return true;
            }
        } else if (!checkNetworkWithPrompt(false)) {
            return true;
        }
        return false;
    }

    /**
     * Continuation run after the interstitial is dismissed.
     */
    public interface InterstitialCallback {
        void onAction();
    }
}
