/*
 * Shared unlock flow for the password screens, both the app's own entry screen (packageName null)
 * and the screen guarding one app. Subclasses report each attempt through onPasswordCorrect,
 * onPasswordWrong or openMockSpace, and call checkErrorLimit first. The error count and lockout
 * deadline live in preferences, so they survive a new instance of the screen. Fingerprint
 * listening starts on resume and is cancelled on pause when the subclass asks for it. The
 * forget-password path logs in with the saved account and, on success, wipes every stored password
 * and lock state before opening GesturePasswordActivity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import com.google.android.material.textfield.TextInputEditText;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import unnamed.FingerprintHelper;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.event.LockEvent;
import com.zalvatra.anzenbokusu.event.UnlockEvent;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.LockStateUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.UnlockUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusufake.R;
import com.zalvatra.camera.service.RecordService;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

public abstract class BasePasswordActivity extends BaseActivity {

    /**
     * Created lazily by the first startFingerprint call and reused after that; stays null until
     * then.
     */
    protected FingerprintHelper fingerprintManager;
    /**
     * Never reset here, so it stays true for the rest of this instance's life once set.
     */
    protected boolean fingerprintStarted = false;

    /**
     * In-memory copy of the "error_count" preference: checkErrorLimit reloads it and
     * onPasswordWrong writes it back.
     */
    protected int errorCount = 0;
    /**
     * Lockout deadline on the SystemClock.elapsedRealtime clock, mirrored in "unlock_time"; 0
     * means no lockout has been started.
     */
    protected long unlockTime = 0;

    protected String password;

    /**
     * 只有当打开单个App的锁屏界面时，packageName才不为空
     */
    protected String packageName;

    /**
     * 是否为安装防护
     */
    protected boolean installDefend;

    /**
     * 是否已上锁
     */
    protected boolean locked;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each register needs the matching unregister in onDestroy, or EventBus keeps holding and
        // delivering to the destroyed activity.
        super.onCreate(savedInstanceState);
        // 注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus also finds this handler on subclasses, so any posted UnlockEvent closes every
     * registered lock screen.
     */
    @Subscribe
    public void onEvent(UnlockEvent unlockEvent) {
        unnamed.Logger.d((Object) "receive finish unlock event");
        finish();
    }

    @Override
    public void initListeners() {
        // 全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra leaves packageName null, which isNotAppLock treats as the app's own lock
        // screen; installDefend defaults to false.
        packageName = getIntent().getStringExtra("extra_package_name");
        installDefend = getIntent().getBooleanExtra("extra_install_defend", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WelcomeActivity skips fingerprint handling in both onResume and onPause.
        if (this instanceof WelcomeActivity) {
            return;
        }
        // shouldUseFingerprint is asked again on each resume, so its answer may differ between
        // resumes.
        if (shouldUseFingerprint()) {
            startFingerprint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this instanceof WelcomeActivity) {
            return;
        }
        if (shouldUseFingerprint()) {
            // The helper exists only after startFingerprint has run once, so a pause before that
            // must not touch it.
            if (fingerprintManager != null) {
                fingerprintManager.cancel();
            }
        }
    }

    /**
     * Checks hardware, then enrolment, showing a toast and not listening when either is missing;
     * only when both are present does it start listening.
     */
    private void startFingerprint() {
        if (fingerprintManager == null) {
            fingerprintManager = new FingerprintHelper(this); fingerprintManager.setErrorListener(this::onFingerprintException);
        }
        if (!fingerprintManager.isHardwareDetected()) {// 判断设备是否支持指纹
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils.show(this, getString(R.string.fingerprinter_hardware_not_supported_android6));
            } else {
                ToastUtils.show(this, getString(R.string.no_fingerprinter_hardware));
            }
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {// 判断是否录入指纹
            ToastUtils.show(this, getString(R.string.no_fingerprinter_enrolled));
        } else {
            // Only the first successful call checks isFingerprintEnable() and fires onFingerprintEnabled(). Later
            // resumes call startListening() directly.
            if (fingerprintStarted) {
                fingerprintManager.startListening();
            } else {
                fingerprintStarted = true;
                if (!fingerprintManager.isFingerprintEnable()) {// 判断指纹模块是否启用
                    unnamed.Logger.w("isFingerprintEnable: false");
                } else {
                    fingerprintManager.startListening();
                    // Runs only on the first successful start for this instance and only after
                    // listening has begun.
                    onFingerprintEnabled();
                }
            }
        }
    }

    public abstract void onFingerprintEnabled();

    public abstract boolean shouldUseFingerprint();

    protected void showForgetPasswordDialog() {
        // Confirming goes straight to the login dialog; cancelling just closes it.
        new AlertDialog.Builder(this).setTitle(R.string.forget_password)
                .setMessage(R.string.login_to_validate)
                .setPositiveButton(R.string.sure, (dialog1, which) -> showLoginValidateDialog())
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    protected void showLoginValidateDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_login_validate, null);
        TextInputEditText passwordEt = (TextInputEditText) dialogView.findViewById(R.id.et);
        // The dialog is already shown here, which AlertDialog needs before getButton returns the
        // buttons that bindDialogButtons rewires.
        AlertDialog dialog = createLoginDialog(dialogView);
        bindDialogButtons(passwordEt, dialog);
        // 显示键盘
        KeyboardUtils.showSoftInput(passwordEt);
    }

    @NonNull
    private AlertDialog createLoginDialog(View dialogView) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.login_validate)
                .setView(dialogView)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.email_retrieve, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void bindDialogButtons(TextInputEditText passwordEt, AlertDialog dialog) {
        // 验证密码
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // This local shadows the password field; the typed text only goes to validateLogin.
            String password = passwordEt.getText().toString();
            if (password.isEmpty()) {
                showFieldError(passwordEt, getString(R.string.input_password_please));
            } else {
                // The dialog closes before the network check; validation starts only when NetUtils
                // reports the network available.
                dialog.dismiss();
                // 检查网络
                if (!NetUtils.isNetworkUnavailable(BasePasswordActivity.this)) {
                    // This progress is dismissed in onLoginResult on both success and failure.
                    showProgressWithMessage(getString(R.string.validating));
                    validateLogin(password);
                }
            }
        });
        // 忘记密码
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            dialog.dismiss();
            openActivity(ForgetPasswordActivity.class);
        });
    }

    private void validateLogin(String password) {
        // The account comes from the saved "account_name" preference, so the user only types the
        // password.
        String account = PreferenceUtils.getString("account_name", "");
        BmobUser.loginByAccount(account, password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                // Inside the anonymous listener, this refers to the listener, so onLoginResult is
                // the listener's own method.
                this.onLoginResult(myUser, e);
            }

            public void onLoginResult(MyUser user, BmobException e) {
                dismissProgress();
                if (user != null) {
                    unnamed.Logger.i("login validate success:" + user.toString());
                    // 密码重置为空
                    PreferenceUtils.putString("gesture_password", "");
                    PreferenceUtils.putString("number_password", "");
                    PreferenceUtils.putString("mock_space_number_password", "");
                    PreferenceUtils.putString("mock_space_gesture_password", "");
                    // 关闭伪装空间的密码
                    PreferenceUtils.putBoolean("open_mock_space_gesture_password", false);
                    PreferenceUtils.putBoolean("open_mock_space_number_password", false);
                    // 重置解锁模式
                    PreferenceUtils.putInt("unlock_mode", 0);
                    // 初始化密码输入错误次数
                    PreferenceUtils.putInt("error_count", 0);
                    PreferenceUtils.putLong("unlock_time", 0L);
                    PreferenceUtils.putBoolean("unlock", false);
                    AppProbService.clearPasswords();
                    LockStateUtils.clearLockState();

                    // Finishing after opening the gesture screen keeps this lock screen from
                    // staying underneath it.
                    openActivity(GesturePasswordActivity.class);
                    overridePendingTransition(0, 0);
                    ToastUtils.show(getString(R.string.validate_success_msg));
                    finish();
                } else {
                    unnamed.Logger.w("login validate failed: " + e.toString());
                    // Only code 101 gets the wrong-credentials message; every other code is turned
                    // into text by AppUtils.getBmobErrorMessage.
                    if (101 == e.getErrorCode()) {
                        ToastUtils.showLong(BasePasswordActivity.this, getString(R.string.account_or_password_incorrect));
                    } else {
                        ToastUtils.show(BasePasswordActivity.this, AppUtils.getBmobErrorMessage(BasePasswordActivity.this, e));
                    }
                }
            }
        });
    }

    private void showFieldError(TextInputEditText field, String error) {
        field.setError(error);
        YoYo.with(Techniques.Shake).duration(700).playOn(field);
    }

    /**
     * 密码输入正确后的处理
     */
    protected void onPasswordCorrect() {
        // The lockout is cleared first, so the next attempt starts from zero errors.
        resetErrorState();
        if (isNotAppLock()) {// 不是App锁屏界面
            PreferenceUtils.putBoolean("unlock", false);
            // 清空栈
            AppRestarter.restart();
            // With "extra_unlock" true and the screen still locked, the keyguard is dismissed.
            // Otherwise the app is marked in the foreground and the safe box opens, and this
            // screen finishes in both cases.
            boolean unlock = getIntent().getBooleanExtra("extra_unlock", false);
            if (unlock && App.isScreenLocked()) {
                unnamed.Logger.d((Object) "解除锁屏");
                UnlockUtils.unlock(this);// 解锁屏幕
            } else {
                App.setInForeground(true);
                openActivity(SafeBoxActivity.class);
            }
            finish();
        } else {// 是App锁屏界面
            // For a single-app screen nothing finishes here unless lockApp finds "extra_lock_fake"
            // set.
            lockApp();
        }
    }

    /**
     * 进入伪装空间
     */
    protected void openMockSpace() {
        // Entering the mock space also counts as a correct entry, so the error state is cleared
        // the same way.
        resetErrorState();

        PreferenceUtils.putBoolean("unlock", false);
        Intent intent;
        intent = new Intent(this, MockSpaceSafeBoxActivity.class);
        // NEW_TASK with RESET_TASK_IF_NEEDED starts the mock safe box as a task root rather than
        // above this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * 是否不是单个App的锁屏界面
     */
    protected boolean isNotAppLock() {
        return packageName == null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key is handled, not only Back. Before lockApp has run, a key sends the user home and
        // posts a LockEvent, which finishes the app-lock subclasses, and the event is consumed.
        if (this instanceof WelcomeActivity) {// 欢迎界面
            return super.onKeyDown(keyCode, event);
        } else {
            if (!locked) {// 没有上锁
                goHome();
                // 发送锁定事件
                EventBus.getDefault().post(new LockEvent());
                return true;
            } else {
                // After lockApp, the first key press clears the flag and then falls through to the
                // default handling.
                locked = false;
                if (!installDefend) {
                    // The prompt appears only with mechanism 1, which is also the default, and
                    // only while the counter is at most 5. Counting 0 through 5, it shows at most
                    // six times.
                    if (1 == PreferenceUtils.getInt("app_lock_mechanism", 1)) {
                        int promptCount = PreferenceUtils.getInt("app_lock_mechanism_screen_off_prompt_times", 0);
                        if (promptCount <= 5) {
                            ToastUtils.show(getString(R.string.screen_off_apps_lock_prompt));
                            promptCount++;
                            PreferenceUtils.putInt("app_lock_mechanism_screen_off_prompt_times", promptCount);
                        }
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * 锁定App
     */
    public void lockApp() {
        unnamed.Logger.d((Object) ("lock packageName: " + packageName));
        // Install defence only refreshes the verify time. Otherwise packageName is stored as false
        // in lockedApps and the auto-lock timer restarts from the wall clock.
        if (installDefend) {
            AppProbService.updateVerifyTime();
        } else {
            AppProbService.lockedApps.put(packageName, false);
            AppProbService.setAutoLockStartTime(System.currentTimeMillis());
        }
        // Setting locked changes how onKeyDown treats the next key press.
        locked = true;
        AppUtils.vibrate();

        boolean isLockFake = getIntent().getBooleanExtra("extra_lock_fake", false);
        // Any failure to launch the package is only printed, and the screen finishes regardless.
        if (isLockFake) {
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage(getIntent().getStringExtra("extra_package_name")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * 错误次数达到6次后暂时禁止解锁，约3分钟后可用
     */
    protected boolean checkErrorLimit() {
        // Returns true when an attempt is allowed. Below 6 errors the deadline is not read at all.
        errorCount = PreferenceUtils.getInt("error_count", 0);
        if (errorCount >= 6) {// 错误达到6次
            unlockTime = PreferenceUtils.getLong("unlock_time", 0L);
            if (unlockTime == 0) {// 只在第一次进来的时候执行
                // The first blocked call sets the deadline 181000 ms ahead. For example, with
                // elapsedRealtime at 500000 the stored deadline becomes 681000.
                unlockTime = SystemClock.elapsedRealtime() + 181000L;
                PreferenceUtils.putLong("unlock_time", unlockTime);
                showLockDialog();
                return false;
            } else {// 不是第一次进来，开始计数，直到小于等于0
                // A remaining time above 181000 ms can only mean the elapsed clock went back, as
                // after a reboot, so the deadline is pulled back to a full 181 s.
                if (unlockTime - SystemClock.elapsedRealtime() > 181000L) {
                    unlockTime = SystemClock.elapsedRealtime() + 181000L;
                    PreferenceUtils.putLong("unlock_time", unlockTime);
                }
                // Once the deadline has passed this returns true while error_count is still 6;
                // onPasswordWrong then restarts counting at 1.
                if (unlockTime - SystemClock.elapsedRealtime() > 0) {
                    showLockDialog();
                    return false;
                }
            }
        }
        return true;
    }

    private void showLockDialog() {
        String lockText = getRemainingLockTimeText();
        new AlertDialog.Builder(this).setTitle(R.string.waring)
                .setMessage(lockText)
                .setPositiveButton(R.string.sure, null)
                .create().show();
    }

    @NonNull
    protected String getRemainingLockTimeText() {
        // The remaining time is whole seconds, rounded down, and minutes are then whole minutes.
        // 181000 ms gives 181 s, which gives 3 minutes; 90 s gives the one-minute text; 59 s gives
        // the seconds text.
        long lockTimer = (unlockTime - SystemClock.elapsedRealtime()) / 1000;
        String text;
        if (lockTimer / 60 > 0) {// 分钟
            long minute = lockTimer / 60;
            if (minute == 1) {
                text = getString(R.string.after_lock_one_minute);
            } else {
                text = getString(R.string.after_lock, String.valueOf(lockTimer / 60));
            }
        } else {// 秒
            if (lockTimer == 1) {
                text = getString(R.string.after_lock_one_second);
            } else {
                text = getString(R.string.after_lock_second, String.valueOf(lockTimer));
            }
        }
        return text;
    }

    /**
     * 重置错误状态
     */
    protected void resetErrorState() {
        // Clears only the preferences; the errorCount field is left for the caller to handle.
        unnamed.Logger.d();
        PreferenceUtils.putInt("error_count", 0);
        PreferenceUtils.putLong("unlock_time", 0L);
    }

    /**
     * 密码输入错误，错误次数++
     */
    protected void onPasswordWrong() {
        // A count already at the limit (6, lockout over) starts a new cycle, so this miss is
        // counted as 1.
        if (errorCount >= 6) {
            resetErrorState();
            errorCount = 0;
        }
        errorCount++;
        // Stored on every miss, so checkErrorLimit sees it even after the screen is recreated.
        PreferenceUtils.putInt("error_count", errorCount);
        unnamed.Logger.w("密码错误次数: " + errorCount);

        // 拍照
        if (shouldTakeIntruderPhoto()) {
            takeIntruderPhoto();
        }
    }

    private void takeIntruderPhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            unnamed.Logger.w("6.0 or blow can not use intruder shoot!!");
            // Below Android 6 the setting is switched off instead of a photo being taken.
            PreferenceUtils.putBoolean("intruder_shoot", false);
        } else {
            // The count must equal the threshold exactly, so at most one photo is taken per cycle
            // of failures.
            if (getIntruderPhotoThreshold() == errorCount) {// 错误次数
                Intent intent = new Intent(this, RecordService.class);
                intent.putExtra("action", 3);
                // A random UUID names each capture in the intruder directory, so photos do not
                // overwrite each other.
                intent.putExtra("photo", StoragePaths.getIntruderDir() + UUID.randomUUID());
                intent.putExtra("cameraId", 1);
                startService(intent);
            }
        }
    }

    private boolean shouldTakeIntruderPhoto() {
        return isNotAppLock()
                && PreferenceUtils.getBoolean("intruder_shoot", false);
    }

    /**
     * 被侵入拍照阈值
     */
    private int getIntruderPhotoThreshold() {
        int threshold = 1;
        int index = PreferenceUtils.getInt("intruder_shoot_password_failed_time", 0);
        // Stored index 0 maps to 1 error, 1 to 3, and 2 to 5; any other value keeps the default of
        // 1.
        switch (index) {
            case 0:
                threshold = 1;
                break;
            case 1:
                threshold = 3;
                break;
            case 2:
                threshold = 5;
                break;
        }
        return threshold;
    }

    /**
     * Fingerprint errors are only logged; the password entry stays available.
     */
    private void onFingerprintException(Throwable throwable) {
        unnamed.Logger.e(throwable.toString());
    }
}
