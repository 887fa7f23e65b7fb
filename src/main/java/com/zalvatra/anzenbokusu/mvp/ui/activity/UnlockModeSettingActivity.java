/*
 * Lets the user choose one of four unlock modes stored under "unlock_mode", shows the settings
 * group for the chosen mode, and binds several switches to boolean preferences. When the chosen
 * mode needs a password that is not stored yet, the choice is held in a field while a
 * password-setting screen runs, and onActivityResult saves it only if that screen returns OK.
 * Changing an existing password goes straight to the change screen when an account name is stored.
 * Otherwise it goes through a confirmation dialog whose confirm button unlocks after a countdown.
 * Each of initData, initListeners, setupEvents and getLayoutId also hashes the signing certificate
 * and compares it, the version code and name, and the application class name against embedded
 * values, opening a link and exiting the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;
import unnamed.SafeDataManager;

public class UnlockModeSettingActivity extends BaseActivity
{
    /**
     * getLockModeText shows at most one of these three groups, based on the stored mode, and hides
     * all of them for mode 3.
     */
    @BindView(R.id.a2u)
    LinearLayout mTimeUnlockGroup;
    @BindView(R.id.mj)
    LinearLayout mGestureUnlockGroup;
    @BindView(R.id.tx)
    LinearLayout mNumberUnlockGroup;
    /**
     * Holds the label of the stored mode, written only through refreshLockModeText.
     */
    @BindView(R.id.h_)
    TextView     mCurrentLockModeTv;
    /**
     * initSwitches sets each switch from its own preference key and writes that key back on every
     * change, including changes made by onClick.
     */
    @BindView(R.id.ve)
    Switch       mPatternVisibleSwitch;
    @BindView(R.id.a5d)
    Switch       mVibrateFeedbackSwitch;
    @BindView(R.id.tw)
    Switch       mNumberRandomKeyboardSwitch;
    @BindView(R.id.xv)
    Switch       mReversePasswordSwitch;
    @BindView(R.id.a2r)
    Switch       mTimeRandomKeyboardSwitch;

    /**
     * Index of the mode picked in the dialog, 0 to 3, matching the item order. It is kept here so
     * onActivityResult can save it after the password-setting screen returns.
     */
    private int unlockMode;
    /**
     * The reset-confirmation dialog. countdownRunnable reads its positive button, so it must be
     * assigned before startCountdown posts anything.
     */
    private AlertDialog dialog;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * countdown runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left on the countdown; startCountdown sets it back to 10 before every run.
     */
    private int countdownSeconds = 10;
    /**
     * Decrements before checking, so the first run, posted at once, already shows 9. The runnable
     * re-posts itself every 1000 ms until the count hits 0. Counting from 10, that happens about 9
     * seconds after the dialog appears, and then the button is enabled and regains its normal
     * label.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run()
        {
            countdownSeconds--;
            if (countdownSeconds == 0)
            {
                // Clears any pending posts; this branch does not re-post, so the loop ends here.
                stopCountdown();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.a9q);
            }
            else
            {
                // The label is formatted with the seconds left, for example 5 on the fifth run.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.a_7, countdownSeconds));
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    private void stopCountdown()
    {
        // Removing pending posts is enough to stop the loop, because the runnable only
        // re-schedules itself from inside a run.
        handler.removeCallbacks(countdownRunnable);
    }

    private void startCountdown()
    {
        // Cancels any chain already running, so a second dialog does not make two chains decrement
        // the counter twice per second.
        stopCountdown();
        countdownSeconds = 10;
        handler.post(countdownRunnable);
    }

    private void showUnlockModeDialog()
    {
        // The item positions 0 to 3 are the values stored under "unlock_mode", so reordering them
        // changes what saved values mean.
        String[] items = {
                getString(R.string.ab2),
                getString(R.string.ab3),
                getString(R.string.ab6),
                getString(R.string.yt),
        };

        // The stored mode is reloaded every time, so the preselected item matches the saved state
        // and any earlier unsaved pick in the field is dropped.
        unlockMode = PreferenceUtils.getInt("unlock_mode", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.ab1)
                .items(items)
                .itemsCallbackSingleChoice(unlockMode, (dialog, itemView, which, text) -> {
                    // In the single-choice callback, returning false rejects the pick and the
                    // dialog keeps its previous selection; returning true accepts it.
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    // Mode 2 is accepted only when checkNetwork passes; otherwise the dialog keeps
                    // its previous selection.
                    if (2 == which)
                        if (!checkNetwork()) return false;
                    // Stored before the two missing-password checks, because both of them read
                    // this field.
                    unlockMode = which;

                    // Only mode 1 without a number password, or mode 0 without a gesture password,
                    // defers saving. Saving then happens in onActivityResult with request code 0,
                    // and cancelling leaves the stored mode unchanged.
                    if (isNumberPasswordMissing())
                    {
                        Intent intent = new Intent(UnlockModeSettingActivity.this, NumberPasswordActivityN.class);
                        intent.putExtra("extra_set_number_password", true);
                        startActivityForResult(intent, 0);
                    }
                    else if (isGesturePasswordMissing())
                    {
                        Intent intent = new Intent(UnlockModeSettingActivity.this, GesturePasswordActivityN.class);
                        intent.putExtra("extra_set_gesture_password", true);
                        startActivityForResult(intent, 0);
                    }
                    else
                    {
                        // open_unlock is false only for mode 3. For example, picking index 3
                        // stores open_unlock false and unlock_mode 3, and getLockModeText then
                        // hides all groups.
                        PreferenceUtils.putBoolean("open_unlock", 3 != which);
                        PreferenceUtils.putInt("unlock_mode", unlockMode);
                        refreshLockModeText();
                    }

                    // Mode 2 never passes the missing-password checks, so by this point it has
                    // always been saved directly, and the tip follows the save.
                    if (2 == which)
                        showPinTipDialog();

                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void showPinTipDialog()
    {
        // Only the negative button sets this flag; the positive button just closes, so the tip
        // appears again the next time mode 2 is picked.
        if (!PreferenceUtils.getBoolean("no_tip_timer_pin_format", false))
        {
            // shown until the user opts out
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.a_s);
            builder.setMessage(R.string.a_r);
            builder.setPositiveButton(R.string.a65, null);
            builder.setNegativeButton(R.string.yq, (dialog, which) -> PreferenceUtils.putBoolean("no_tip_timer_pin_format", true));
            // Not cancelable, so the user must press one of the two buttons rather than dismiss
            // the dialog.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * getLockModeText also switches the visibility of the groups, so this call keeps the label and
     * the visible group in step.
     */
    private void refreshLockModeText()
    {
        mCurrentLockModeTv.setText(getLockModeText());
    }

    /**
     * True only when mode 1 is chosen and "number_password" is empty or absent; the default of ""
     * counts as absent.
     */
    private boolean isNumberPasswordMissing()
    {
        return unlockMode == 1 &&
                TextUtils.isEmpty(PreferenceUtils.getString("number_password", ""));
    }

    /**
     * Same rule for mode 0 and "gesture_password".
     */
    private boolean isGesturePasswordMissing()
    {
        return unlockMode == 0 &&
                TextUtils.isEmpty(PreferenceUtils.getString("gesture_password", ""));
    }

    /**
     * Each switch gets its stored state before its listener is attached, so the initial setChecked
     * does not write back to preferences.
     */
    private void initSwitches()
    {
        // Pattern visibility defaults to true; the other four switches default to false.
        mPatternVisibleSwitch.setChecked(PreferenceUtils.getBoolean("pattern_visible", true));
        mPatternVisibleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d((Object) ("图案可见：" + isChecked));
            PreferenceUtils.putBoolean("pattern_visible", isChecked);
        });

        mVibrateFeedbackSwitch.setChecked(PreferenceUtils.getBoolean("vibrate_feedback", false));
        mVibrateFeedbackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d((Object) ("震动反馈：" + isChecked));
            PreferenceUtils.putBoolean("vibrate_feedback", isChecked);
        });

        mNumberRandomKeyboardSwitch.setChecked(PreferenceUtils.getBoolean("number_random_number_keyboard", false));
        mNumberRandomKeyboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d((Object) ("数字随机键盘：" + isChecked));
            PreferenceUtils.putBoolean("number_random_number_keyboard", isChecked);
        });

        mTimeRandomKeyboardSwitch.setChecked(PreferenceUtils.getBoolean("time_random_number_keyboard", false));
        mTimeRandomKeyboardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d((Object) ("时间随机键盘：" + isChecked));
            PreferenceUtils.putBoolean("time_random_number_keyboard", isChecked);
        });

        mReversePasswordSwitch.setChecked(PreferenceUtils.getBoolean("reverse_password", false));
        mReversePasswordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d((Object) ("时间反向密码：" + isChecked));
            PreferenceUtils.putBoolean("reverse_password", isChecked);
        });
    }

    /**
     * Request code 1 makes onActivityResult show a snackbar when the change screen returns OK.
     */
    private void alterNumberPassword()
    {
        Intent intent = new Intent(UnlockModeSettingActivity.this, AlterPasswordActivity.class);
        intent.putExtra("extra_alter_number_unlock_password", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Started without a result request, so nothing here reacts when this screen closes.
     */
    private void alterGesturePassword()
    {
        Intent intent = new Intent(UnlockModeSettingActivity.this, GesturePasswordActivityN.class);
        intent.putExtra("extra_alter_gesture_unlock_password", true);
        startActivity(intent);
    }

    /**
     * Reads the saved mode, not the unlockMode field, so the label shows what is stored even while
     * a deferred choice waits for a password. A value outside 0 to 3 returns an empty string and
     * leaves visibility as it was.
     */
    private String getLockModeText()
    {
        int unlockMode = PreferenceUtils.getInt("unlock_mode", 0);
        String lockModeText = "";
        switch (unlockMode)
        {
            case 0:
                lockModeText = getString(R.string.ab2);
                mGestureUnlockGroup.setVisibility(View.VISIBLE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 1:
                lockModeText = getString(R.string.ab3);
                mNumberUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 2:
                lockModeText = getString(R.string.ab5);
                mTimeUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                break;
            case 3:
                lockModeText = getString(R.string.yt);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
        }
        return lockModeText;
    }

    @Override
    public void initData()
    {
        // The title, mode label and switches are set up before the checks, so they are in place
        // even if a check ends the process.
        toolbar.setTitle(getString(R.string.ab4));
        refreshLockModeText();
        initSwitches();
        // Any throwable from the try block, including a missing package or a missing MD5 provider,
        // is rethrown unchecked through sneakyThrow.
        try {
// 获取当前apk的签名byte[]
            byte[] currentSignatureBytes =
                    App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                    .getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                            .toByteArray();
            // Collects the digest as lowercase hex. Each of the 16 MD5 bytes becomes two
            // characters, giving 32 in total.
            StringBuilder sb = new StringBuilder();
// 通过MessageDigest
// 对得到的byte[]进行摘要
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(currentSignatureBytes);
            byte[] messageDigest = digest.digest();
            // Masking with 0xFF maps a signed byte to 0 to 255; for example -1 gives "ff".
            // One-digit results are zero-padded, so 0x0A gives "0a" rather than "a".
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi.versionName;
                // The version code is compared with 506. On a mismatch, the part after "|" in a
                // Base64-decoded string is opened with ACTION_VIEW and the process exits with
                // status 38.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(38);
                }
                // The expected name is the second "|" field of a decoded string. Calling equals on
                // it means a null versionName counts as a mismatch instead of throwing.
                if (!new String(Base64.decode("LTIxMTY0NDc0MjN8MTAuMC42", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(38);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged, so the outer catch passes it to sneakyThrow like any other
                // failure.
                throw e;
            }
            // The runtime class name of the application context is compared with the second field
            // of a decoded string.
            if (!new String(Base64.decode("LTE3OTk2NTY2MzF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(38);
            }
            // The hex digest built above is compared with the second field of a decoded string.
            // Because toHexString yields lowercase, the expected value must be lowercase too.
            if (!new String(Base64.decode("MTczNjE1OTY1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(38);
            }
        }
        catch (Throwable throwable)
        {
            // sneakyThrow never returns normally; its return type only lets this line be written
            // as a throw.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Its only work is the same set of checks as initData, using its own encoded strings and
     * exiting with status 13 on a mismatch.
     */
    @Override
    public void initListeners() {
        try {
// 获取当前apk的签名byte[]
            byte[] currentSignatureBytes =
                    App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                    .getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                            .toByteArray();
            StringBuilder sb = new StringBuilder();
// 通过MessageDigest
// 对得到的byte[]进行摘要
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(currentSignatureBytes);
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi.versionName;
                // Same version-code test; a mismatch exits with status 13.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(13);
                }
                if (!new String(Base64.decode("MTAwNDE0NzgyMHwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(13);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Same class-name test as in initData.
            if (!new String(Base64.decode("LTE5MzQ5Mzc4MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(13);
            }
            // Same digest comparison as in initData.
            if (!new String(Base64.decode("MTg5Mzc2Mjc1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(13);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Repeats the same checks with its own encoded strings and exits with status 19 on a mismatch.
     */
    @Override
    public void setupEvents() {
        try {
// 获取当前apk的签名byte[]
            byte[] currentSignatureBytes =
                    App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                    .getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                            .toByteArray();
            StringBuilder sb = new StringBuilder();
// 通过MessageDigest
// 对得到的byte[]进行摘要
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(currentSignatureBytes);
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi.versionName;
                // A mismatch here exits with status 19.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(19);
                }
                if (!new String(Base64.decode("MTExMjk3Mzc5NnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(19);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTExNzc0MzgxOTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(19);
            }
            // Same digest comparison; the expected value is again the second "|" field.
            if (!new String(Base64.decode("LTEyMDIxNjIxMjR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(19);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs the same checks before returning the layout and exits with status 1 on a mismatch.
     */
    @Override
    public int getLayoutId() {
        try {
// 获取当前apk的签名byte[]
            byte[] currentSignatureBytes =
                    App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                                    .getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                            .toByteArray();
            StringBuilder sb = new StringBuilder();
// 通过MessageDigest
// 对得到的byte[]进行摘要
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(currentSignatureBytes);
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi.versionName;
                // A mismatch here exits with status 1.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(1);
                }
                if (!new String(Base64.decode("MTcyMzkyMjc4NnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    App.getAppContext().startActivity(intent);
                    System.exit(1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("NzcwNTA1NTIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTE5NjUxMzMyMTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                App.getAppContext().startActivity(intent);
                System.exit(1);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
        // Reached only when no check has ended the process.
        return R.layout.bo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including cancelling the password screen, leaves the
        // preferences unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 0)
        {
            // Commits the mode held in the field since the dialog, either 0 or 1 on this path.
            PreferenceUtils.putInt("unlock_mode", unlockMode);
            // Only modes 0 and 1 reach the password-setting path, so open_unlock is always true
            // here.
            PreferenceUtils.putBoolean("open_unlock", true);
            refreshLockModeText();
            // Runs after the new mode is saved and always passes false.
            SafeDataManager.setMockSpace(false);
        }
        else if (1 == requestCode)
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.a1k));
    }

    /**
     * Tapping a row flips its switch through setChecked, which fires that switch's listener and
     * stores the new value.
     */
    @OnClick({R.id.a4v, R.id.tv, R.id.cf, R.id.xu, R.id.a2q, R.id.a5c, R.id.vd, R.id.cb})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.a4v: // 选择解锁方式
                showUnlockModeDialog();
                break;
            case R.id.vd:
                mPatternVisibleSwitch.setChecked(!mPatternVisibleSwitch.isChecked());
                break;
            case R.id.a5c:
                mVibrateFeedbackSwitch.setChecked(!mVibrateFeedbackSwitch.isChecked());
                break;
            case R.id.a2q:
                // 时间随机键盘
                if (!checkNetwork()) return;
                mTimeRandomKeyboardSwitch.setChecked(!mTimeRandomKeyboardSwitch.isChecked());
                break;
            case R.id.tv:
                // 数字随机键盘
                if (!checkNetwork()) return;
                mNumberRandomKeyboardSwitch.setChecked(!mNumberRandomKeyboardSwitch.isChecked());
                break;
            case R.id.xu:
                // 时间解锁反向密码
                mReversePasswordSwitch.setChecked(!mReversePasswordSwitch.isChecked());
                break;
            // The two rows share one path: cb leads to the gesture password and cf to the number
            // password.
            case R.id.cb:
            case R.id.cf:
                String accountName = PreferenceUtils.getString("account_name", "");
                // With an account name stored, the change screen opens directly; otherwise the
                // countdown confirmation comes first.
                if (!TextUtils.isEmpty(accountName))
                {
                    if (view.getId() == R.id.cb)
                        alterGesturePassword();
                    else
                        alterNumberPassword();
                }
                else
                    showResetDialog(view.getId() == R.id.cb);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked again on every resume, so a change in VIP status takes effect when the user
        // returns to this screen.
        mNumberRandomKeyboardSwitch.setClickable(AppUtils.isVipUser());
        mTimeRandomKeyboardSwitch.setClickable(AppUtils.isVipUser());
    }

    /**
     * The positive button opens the password change, and the negative button cancels the
     * countdown.
     */
    private void showResetDialog(boolean isGesturePw)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.s5);
        builder.setMessage(R.string.gl);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            if (isGesturePw)
                alterGesturePassword();
            else
                alterNumberPassword();
        });
        builder.setNegativeButton(R.string.g2, (dialog, which) -> {
            stopCountdown();
        });
        // show() returns the dialog whose buttons exist only after it is shown, and the field must
        // be set before startCountdown so the runnable can reach the button.
        dialog = builder.show();
        // The positive button starts disabled and dimmed to half opacity; countdownRunnable
        // re-enables it and restores full opacity when the count reaches 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is
        // thrown as it is.
        throw (T) thrown;
    }
}
