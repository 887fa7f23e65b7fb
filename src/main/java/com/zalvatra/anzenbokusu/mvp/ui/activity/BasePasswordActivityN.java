/*
 * Abstract base for lock-screen activities. It reads the guarded package and an install-defend
 * flag from the launch intent. Failed attempts are counted in preferences: six failures start a
 * 61-second lockout, and a camera service can be started at a chosen failure count. A passed
 * password either opens in-app screens or marks the guarded package unlocked in AppProbService.
 * Subclasses supply isLockRequired, onUnlockCancelled and onUnlockSuccess, while fingerprint
 * listening follows onResume and onPause. Forgot-password recovery branches on whether a security
 * question is stored and a Bmob user is logged in.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.EmailUtils;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.UnlockUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.zalvatra.camera.service.RecordService;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.UnlockEvent;
import unnamed.Logger;
import unnamed.FingerprintHelper;
import unnamed.BackPressedEvent;

public abstract class BasePasswordActivityN extends BaseActivity {
    /**
     * When true, lockApp only refreshes the verify time instead of unlocking a package, and
     * onKeyDown skips the screen-off prompt.
     */
    protected boolean installDefend;
    /**
     * Set once initFingerprint has passed its hardware and enrollment checks, so later resumes go
     * straight to startListening.
     */
    protected boolean fingerprintPending = false;
    protected FingerprintHelper fingerprintHelper;
    /**
     * In-memory copy of the "error_count" preference: checkLockout reloads it and onPasswordFailed
     * increments and persists it.
     */
    protected int errorCount = 0;
    /**
     * Absolute epoch millis when the lockout ends; 0 means no lockout window has been started.
     */
    protected long unlockTime = 0;
    protected String pendingText;
    /**
     * Null when the lock guards this app itself rather than another package, which switches
     * onPasswordPassed and intruder shooting to the own-app branch.
     */
    protected String packageName;
    /**
     * Set true by lockApp after a successful unlock; onKeyDown reads and clears it.
     */
    protected boolean foreground;
    /**
     * Loaded from JSON by onRecoveryRequested; the question dialogs dereference it, so they must
     * only be reached after that call found one.
     */
    private SecurityQuestion securityQuestion;
    /**
     * Also loaded by onRecoveryRequested; empty means no recovery email, which removes the email
     * option from the recovery dialogs.
     */
    private String recoveryEmail;
    /**
     * Anchor for snackbars, never assigned here, so a subclass has to set it before messages are
     * shown.
     */
    TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so UnlockEvent is received
        // for the whole activity lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UnlockEvent event) {
        // Any UnlockEvent posted elsewhere closes this lock screen, whichever package it guards.
        Logger.d((Object) "receive finish unlock event");
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        // Translucent status bar so the lock screen can draw behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Stays null when the activity was not launched for a specific package, which
        // isPackageNameMissing tests.
        packageName = getIntent().getStringExtra("extra_package_name");

        installDefend = getIntent().getBooleanExtra("extra_install_defend", false);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setupEvents() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until lockApp has set foreground, any key sends the user home and posts
        // BackPressedEvent, consuming the key so the lock cannot be dismissed.
        if (!foreground) {
            goHome();
            EventBus.getDefault().post(new BackPressedEvent());
            return true;
        }
        // After an unlock, the flag is cleared so the next key press is blocked again, and the
        // screen-off hint is shown only when app_lock_mechanism is 1, its default.
        foreground = false;
        if (!installDefend && 1 == PreferenceUtils.getInt("app_lock_mechanism", 1)) {
            showScreenOffPrompt();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels fingerprint listening while hidden; onResume restarts it through
        // initFingerprint.
        if (isLockRequired() && fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isLockRequired()) {
            initFingerprint();
        }
    }

    public abstract boolean isLockRequired();

    public abstract void onUnlockCancelled();

    public abstract void onUnlockSuccess();

    private void showLockoutDialog() {
        // Reads unlockTime, so it is only meaningful after checkLockout has loaded or set that
        // field.
        String remainTime = getRemainingLockTime();
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
        builder.setTitle(R.string.acd);
        builder.setMessage(remainTime);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void verifyPasswordWithServer(String password) {
        // Uses the logged-in user's email as the account, or the stored "account_name" when no
        // user is cached. The callback dismisses the progress that setupPasswordDialogListeners
        // showed.
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        BmobUser.loginByAccount(myUser != null ? myUser.getEmail() : PreferenceUtils.getString("account_name", ""), password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
                dismissProgress();
                if (user != null) {
                    Logger.i("login validate success:" + user.toString());
                    onLoginSucceeded();
                } else {
                    Logger.w("login validate failed: " + e.toString());
                    // Error code 101 gets its own message; every other Bmob error is turned into
                    // text by AppUtils.
                    if (101 == e.getErrorCode()) {
                        ToastUtils3.showSnackbar(BasePasswordActivityN.this, tipView, getString(R.string.b6));
                    } else {
                        ToastUtils3.showSnackbar(BasePasswordActivityN.this, tipView, AppUtils.getBmobErrorMessage(BasePasswordActivityN.this, e));
                    }
                }
            }
        });
    }

    private void onLoginSucceeded() {
        // Both a correct server password and a correct security answer end here, leaving the
        // follow-up to the subclass's onUnlockCancelled.
        onUnlockCancelled();
    }

    private void showRecoveryEmailConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
        builder.setTitle(R.string.a4n);
        builder.setMessage(getString(R.string.ad2, recoveryEmail));
        builder.setPositiveButton(R.string.a7h, (dialog, which) -> sendRecoveryEmail());
        builder.setNegativeButton(R.string.g2, null);
        builder.show();
    }

    private void sendRecoveryEmail() {
        // Elapsed millis since the last recorded send; with no record the default 0 makes it huge,
        // so the first send passes.
        long lastTime = System.currentTimeMillis() - PreferenceUtils.getLong("latest_send_email_time", 0);
        // A negative value means the clock moved behind the stored time; the stamp is reset to now
        // and the send goes ahead.
        if (lastTime < 0) {
            PreferenceUtils.putLong("latest_send_email_time", System.currentTimeMillis());
        } else if (lastTime < 5 * 60 * 1000) {
            ToastUtils3.showLong(getString(R.string.a1j, TimeUtils.formatDuration(5 * 60 * 1000 - lastTime)));
            return;
        }
        // Without a network it stops before showing the sending message.
        if (NetUtils.isNetworkUnavailable(BasePasswordActivityN.this)) {
            return;
        }
        ToastUtils3.show(getString(R.string.a7j));
        // The email is sent on a plain background thread to keep network work off the UI thread;
        // its body embeds getUnlockHint, the stored credential in readable form.
        new Thread(() -> EmailUtils
                .sendRecoveryEmail(BasePasswordActivityN.this, recoveryEmail, getString(R.string.a1q),
                        getString(R.string.a4p, getUnlockHint()), true, false)).start();
    }

    private void takeIntruderPhoto() {
        // Below Android 6.0 the feature is switched off in preferences for good, and nothing is
        // started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.w("6.0 or blow can not use intruder shoot!!");
            PreferenceUtils.putBoolean("intruder_shoot", false);
            return;
        }
        int intruderShootFailedTime = getIntruderShootThreshold();
        Logger.d((Object) ("intruderShootFailedTime： " + intruderShootFailedTime));
        // Fires only when the count equals the threshold exactly, so once per counting cycle.
        // Example: threshold 3 triggers on the third failure, not the fourth.
        if (intruderShootFailedTime == errorCount) {
            Intent intent = new Intent(this, RecordService.class);
            intent.putExtra("action", 3);
            // Output path is the intruder directory plus a random UUID, so each shot gets a
            // distinct name.
            intent.putExtra("photo", StoragePaths.getIntruderDir() + UUID.randomUUID());
            intent.putExtra("cameraId", 1);
            // Stopping before starting gives a fresh service start carrying this intent's extras.
            stopService(intent);
            startService(intent);
        }
    }

    private String getUnlockHint() {
        String unlockHint;
        // Mode 1 inserts the numeric password into the text, mode 2 picks one of two texts by
        // "reverse_password", and mode 0 or any unknown value uses the gesture hint.
        switch (PreferenceUtils.getInt("unlock_mode", 0)) {
            case 0:
            default:
                unlockHint = getGestureHint();
                break;
            case 1:
                String password = PreferenceUtils.getString("number_password", "");
                unlockHint = getString(R.string.ad1, password);
                break;
            case 2:
                unlockHint = getString(PreferenceUtils.getBoolean("reverse_password", false)
                        ? R.string.ad6 : R.string.ad5);
                break;
        }
        return unlockHint;
    }

    private int getIntruderShootThreshold() {
        int threshold = 1;
        // Maps the stored choice 0, 1, 2 to 1, 3, 5 failures; any other value falls back to 1.
        switch (PreferenceUtils.getInt("intruder_shoot_password_failed_time", 0)) {
            case 0:
            default:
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

    private String getGestureHint() {
        String gesture = PreferenceUtils.getString("gesture_password", "");
        String gestureStr;
        boolean success = true;
        try {
            // stored gesture points are 0-based, the hint shows them 1-based
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < gesture.length(); i = i + 1) {
                // Example: "0125" becomes "1236". An empty string yields an empty hint and still
                // counts as success.
                builder.append(Integer.valueOf(gesture.substring(i, i + 1)) + 1);
            }
            gestureStr = builder.toString();
        } catch (Exception e) {
            // Any non-digit character lands here, and the raw stored string is used with the other
            // message.
            Logger.e();
            gestureStr = PreferenceUtils.getString("gesture_password", "");
            success = false;
        }
        int hintResId = success ? R.string.ad3 : R.string.ad4;
        // Passes the digit string plus the shown range: 1..9 after conversion, 0..8 for the raw
        // fallback.
        return getString(hintResId, gestureStr, success ? 1 : 0, success ? 9 : 8);
    }

    private void showSecurityQuestionPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
        builder.setTitle(R.string.pv);
        builder.setMessage(R.string.abo);
        // Confirming leads to the question input dialog.
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> showSecurityQuestionInputDialog());
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    private void showScreenOffPrompt() {
        int promptTimes = PreferenceUtils.getInt("app_lock_mechanism_screen_off_prompt_times", 0);

        // The counter starts at 0 and the check is inclusive, so the hint appears at most six
        // times in total.
        if (promptTimes <= 5) {
            ToastUtils.show(getString(R.string.a6q));
            promptTimes = promptTimes + 1;
            PreferenceUtils.putInt("app_lock_mechanism_screen_off_prompt_times", promptTimes);
        }
    }

    private void showEmailMissingDialog() {
        // With neither a security question nor a user, an email is the only route left. Without
        // it, only an informational dialog is shown.
        if (TextUtils.isEmpty(recoveryEmail)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
            builder.setTitle(R.string.pv);
            builder.setMessage(R.string.fz);
            builder.setPositiveButton(R.string.a9q, null);
            builder.show();
        } else {
            showRecoveryEmailConfirmDialog();
        }
    }

    private void showQuestionMissingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
        builder.setTitle(R.string.pv);
        builder.setMessage(R.string.vy);
        // Reached when a user exists but no question is stored, so it offers the server password
        // check instead.
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> showPasswordInputDialog());
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    protected void showSecurityQuestionInputDialog() {
        View view = getLayoutInflater().inflate(R.layout.e4, null);
        TextInputEditText answerEdit = (TextInputEditText) view.findViewById(R.id.jr);
        TextView questionTitle = (TextView) view.findViewById(R.id.wk);
        // Requires securityQuestion to be non-null, which the routing in onRecoveryRequested
        // ensures.
        questionTitle.setText(securityQuestion.getQuestion());
        AlertDialog alertDialog = showCustomViewDialog(view);
        // Buttons are wired after the helper has shown the dialog, since AlertDialog buttons do
        // not exist before then.
        setupAnswerDialogListeners(answerEdit, alertDialog);
        KeyboardUtils.showSoftInput(answerEdit);
    }

    protected void showEmailRecoveryDialog() {
        // Reached with a question but no logged-in user. Without an email the choice is skipped
        // and the question prompt opens directly.
        if (TextUtils.isEmpty(recoveryEmail)) {
            showSecurityQuestionPrompt();
            return;
        }
        String[] items = {getString(R.string.abn), getString(R.string.a4n)};
        new MaterialDialog.Builder(this)
                .title(R.string.a7g)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    // Index 0 is the question and 1 the email, matching the items array; returning
                    // true accepts the selection.
                    if (which == 0) {
                        showSecurityQuestionPrompt();
                    } else {
                        showRecoveryEmailConfirmDialog();
                    }
                    return true;
                })
                .positiveText(R.string.a9q)
                .negativeText(R.string.g2)
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void showUnlockMethodDialog() {
        String[] items;
        // With both a question and a user the options are question and password, plus email only
        // when one is stored. So index 2 can only be chosen when it exists.
        if (TextUtils.isEmpty(recoveryEmail)) {
            items = new String[2];
            items[0] = getString(R.string.abn);
            items[1] = getString(R.string.vz);
        } else {
            items = new String[3];
            items[0] = getString(R.string.abn);
            items[1] = getString(R.string.vz);
            items[2] = getString(R.string.a4n);
        }
        new MaterialDialog.Builder(this)
                .title(R.string.a7g)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    if (which == 0) {
                        showSecurityQuestionInputDialog();
                    } else if (1 == which) {
                        showPasswordInputDialog();
                    } else {
                        showRecoveryEmailConfirmDialog();
                    }
                    return true;
                })
                .positiveText(R.string.a9q)
                .negativeText(R.string.g2)
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void showRecoveryMethodDialog() {
        // Reached with a user but no question. Without an email it goes straight to the password
        // route, otherwise it offers password or email.
        if (TextUtils.isEmpty(recoveryEmail)) {
            showQuestionMissingDialog();
            return;
        }
        String[] items = {getString(R.string.vz), getString(R.string.a4n)};
        new MaterialDialog.Builder(this)
                .title(R.string.a7g)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    if (which == 0) {
                        showQuestionMissingDialog();
                    } else {
                        showRecoveryEmailConfirmDialog();
                    }
                    return true;
                })
                .positiveText(R.string.a9q)
                .negativeText(R.string.g2)
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    protected void showPasswordInputDialog() {
        View view = getLayoutInflater().inflate(R.layout.du, null);
        TextInputEditText passwordEdit = (TextInputEditText) view.findViewById(R.id.jr);
        // This dialog has a neutral button that leads to ForgetPasswordActivity.
        AlertDialog alertDialog = showCustomViewNeutralDialog(view);

        setupPasswordDialogListeners(passwordEdit, alertDialog);
        KeyboardUtils.showSoftInput(passwordEdit);
    }

    /**
     * Entry point for recovery; it reloads email, user and question on every call so the dialogs
     * see current values.
     */
    protected void onRecoveryRequested() {
        recoveryEmail = PreferenceUtils.getString("recovery_email", "");
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        securityQuestion =
                new Gson().fromJson(PreferenceUtils.getString("security_question", ""), SecurityQuestion.class);
        // The four branches cover every combination of question present or absent and user logged
        // in or not.
        if (securityQuestion != null && myUser != null) {
            showUnlockMethodDialog();
        } else if (securityQuestion == null && myUser != null) {
            showRecoveryMethodDialog();
        } else if (securityQuestion != null && myUser == null) {
            showEmailRecoveryDialog();
        } else if (securityQuestion == null && myUser == null) {
            showEmailMissingDialog();
        }
    }

    protected void onPasswordFailed() {
        // Wrap-around: a failure arriving when the count is already 6 clears the stored count and
        // unlock_time and restarts at 1. Example: 6 becomes 1.
        if (errorCount >= 6) {
            resetErrorCount();
            errorCount = 0;
        }
        errorCount = errorCount + 1;
        // Persisted so that checkLockout sees the count after a restart.
        PreferenceUtils.putInt("error_count", errorCount);
        Logger.w("密码错误次数: " + errorCount);
        // Intruder shooting applies only when the lock guards this app (packageName null) and the
        // preference is on.
        if (isIntruderShootEnabled()) {
            takeIntruderPhoto();
        }
    }

    protected void resetErrorCount() {
        // Clears only the stored values; callers that keep using errorCount must reset the field
        // themselves, as onPasswordFailed does.
        Logger.d();
        PreferenceUtils.putInt("error_count", 0);
        PreferenceUtils.putLong("unlock_time", 0l);
    }

    /**
     * Returns false while locked out. At six failures with no stored end time, it starts a
     * 61-second window. Example: at t=1000000 the end is 1061000.
     */
    protected boolean checkLockout() {
        errorCount = PreferenceUtils.getInt("error_count", 0);
        if (errorCount >= 6) {
            unlockTime = PreferenceUtils.getLong("unlock_time", 0);
            if (unlockTime == 0) {
                unlockTime = System.currentTimeMillis() + 61 * 1000;
                PreferenceUtils.putLong("unlock_time", unlockTime);
                showLockoutDialog();
                return false;
            }
            long remainingTime = unlockTime - System.currentTimeMillis();
            // Once the window has passed it returns true but keeps count 6 and the end time, so
            // the next failure goes through the wrap in onPasswordFailed.
            if (remainingTime > 0) {
                showLockoutDialog();
                return false;
            }
        }
        return true;
    }

    protected void onPasswordPassed() {
        resetErrorCount();
        // Own-app branch: clears the "unlock" flag and always finishes after choosing where to go.
        if (isPackageNameMissing()) {
            PreferenceUtils.putBoolean("unlock", false);
            // a password is set but no security question has been set up yet
            if (TextUtils.isEmpty(PreferenceUtils.getString("security_question", ""))
                    && !PreferenceUtils.getBoolean("pass_security_question", false)
                    && (!TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""))
                    || !TextUtils.isEmpty(PreferenceUtils.getString("number_password", "")))) {
                openActivity(SetSecurityQuestionActivity.class);
            } else if (getIntent().getBooleanExtra("extra_unlock", false) && App.isScreenLocked()
                    || getIntent().getBooleanExtra("extra_return_to_running_activity", false)) {
                Logger.d((Object) "\u89e3\u9664\u9501\u5c4f");
                UnlockUtils.unlock(this);
            } else {
                // Marks the app as in the foreground before opening SafeBoxActivity.
                App.setInForeground(true);
                openActivity(SafeBoxActivity.class);
            }
            finish();
        } else {
            // Guarding another package: lockApp releases it.
            lockApp();
        }
    }

    protected boolean isPackageNameMissing() {
        return this.packageName == null;
    }

    private boolean isFakeLock() {
        return getIntent().getBooleanExtra("extra_lock_fake", false);
    }

    public void lockApp() {
        Logger.d((Object) ("lock packageName: " + packageName));
        // Install-defend only refreshes the verify time. Otherwise the package is stored as false
        // in lockedApps and the auto-lock timer restarts from now.
        if (installDefend) {
            AppProbService.updateVerifyTime();
        } else {
            AppProbService.lockedApps.put(packageName, false);
            AppProbService.setAutoLockStartTime(System.currentTimeMillis());
        }
        // Lets the next key press through onKeyDown's normal path.
        foreground = true;
        if (!isFakeLock()) {
            AppUtils.vibrate();
        }
        // With "extra_lock_fake" there is no vibration; the target's launch intent is started and
        // this screen finishes. Launch failures are only logged.
        if (isFakeLock()) {
            try {
                startActivity(getPackageManager()
                        .getLaunchIntentForPackage(getIntent().getStringExtra("extra_package_name")));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            this.finish();
        }
    }

    private boolean isIntruderShootEnabled() {
        return isPackageNameMissing() && PreferenceUtils.getBoolean("intruder_shoot", false);
    }

    private void initFingerprint() {

        // The helper is created and initialised once, then reused across resumes.
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintHelper(this);
            fingerprintHelper.setDebug(true);
            fingerprintHelper.setErrorListener(e -> Logger.e(e.toString()));
            fingerprintHelper.init();
        }

        if (!fingerprintHelper.isHardwareDetected()) {
            // Without sensor hardware, the message depends on whether the SDK is below Android
            // 6.0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils3.showSnackbar(this, tipView, getString(R.string.pl));
            } else {
                ToastUtils3.showSnackbar(this, tipView, getString(R.string.y4));
            }
            return;
        }

        // A disabled sensor or no enrolled fingerprints shows a hint and skips listening.
        if (!fingerprintHelper.isFingerprintEnable() || !fingerprintHelper.hasEnrolledFingerprints()) {
            ToastUtils3.showSnackbar(this, tipView, getString(R.string.y3));
            return;
        }
        // Later resumes only restart listening, which onPause cancelled.
        if (fingerprintPending) {
            fingerprintHelper.startListening();
            return;
        }
        fingerprintPending = true;

        if (!fingerprintHelper.isFingerprintEnable()) {
            Logger.w("isFingerprintEnable: false");
            return;
        }
        fingerprintHelper.startListening();
    }


    protected void navigateToMockSafeBox() {
        // Clears failures and the "unlock" flag before opening MockSpaceSafeBoxActivity as a new
        // task and finishing this one.
        resetErrorCount();
        PreferenceUtils.putBoolean("unlock", false);
        Intent target = new Intent(this, MockSpaceSafeBoxActivity.class);
        target.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(target);
        finish();
    }

    protected String getRemainingLockTime() {
        // Integer division truncates. Example: 61000 ms left gives 1 minute and the
        // singular-minute text, while 45500 ms gives 0 minutes and 45 seconds.
        long time = unlockTime - System.currentTimeMillis();
        long minutes = time / (60 * 1000);
        long seconds = time / 1000;
        String text;
        if (minutes > 0) {
            if (minutes == 1) {
                text = getString(R.string.by);
            } else {
                text = getString(R.string.bx, String.valueOf(minutes));
            }
        } else {
            // An already expired window gives negative seconds, which use the plural-seconds text.
            if (seconds == 1) {
                text = getString(R.string.bz);
            } else {
                text = getString(R.string.c0, String.valueOf(seconds));
            }
        }
        return text;
    }

    private AlertDialog showCustomViewDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.abp);
        builder.setView(view);
        // Null listeners here are replaced after show, so a click with bad input does not close
        // the dialog automatically.
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private AlertDialog showCustomViewNeutralDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BasePasswordActivityN.this);
        builder.setTitle(R.string.vz);
        builder.setView(view);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);
        // The neutral button's listener is set by setupPasswordDialogListeners.
        builder.setNeutralButton(R.string.lh, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private void setupAnswerDialogListeners(TextInputEditText answerEdit, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String answer = answerEdit.getText().toString();
            // Empty input shows an error and keeps the dialog open.
            if (TextUtils.isEmpty(answer)) {
                showInputError(answerEdit,getString(R.string.sx));
                return;
            }
            // Both sides are trimmed and compared case-sensitively; a wrong answer keeps the
            // dialog open for another try.
            if (answer.trim().equals(securityQuestion.getAnswer().trim())) {
                dialog.dismiss();
                onLoginSucceeded();
            } else {
                showInputError(answerEdit,getString(R.string.cz));
            }
        });
    }

    private void setupPasswordDialogListeners(TextInputEditText passwordEdit, AlertDialog alertDialog) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = passwordEdit.getText().toString();
            if (password.isEmpty()) {
                showInputError(passwordEdit,getString(R.string.su));
                return;
            }
            // Dismissed before the network check, so the dialog also closes when offline.
            alertDialog.dismiss();
            if (NetUtils.isNetworkUnavailable(BasePasswordActivityN.this)) {
                return;
            }
            // verifyPasswordWithServer's callback dismisses this progress.
            showProgressWithMessage(getString(R.string.abr));
            verifyPasswordWithServer(password);
        });
        // The forgot-password button closes the dialog and opens ForgetPasswordActivity.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            alertDialog.dismiss();
            openActivity(ForgetPasswordActivity.class);
        });
    }

    private void showInputError(TextInputEditText editText,String errorMsg){
        // Sets the error text on the field and shakes it for 700 ms.
        editText.setError(errorMsg);
        YoYo.with(Techniques.Shake).duration(700).playOn(editText);
    }
}
