/*
 * Settings screen for disguise options: it reads PreferenceUtils keys into switches, status texts
 * and a calculator icon preview, and writes user changes back to those keys. Row clicks flip the
 * matching switch, so that switch's listener does the work. Turning on fingerprint unlock first
 * checks hardware and enrolment and can undo itself. Prohibiting long-press needs confirmation in
 * a dialog, coordinated through ignoreNextCheck. Choosing a calculator icon enables one of ten
 * launcher component aliases and disables the rest. initData, initListeners, setupEvents and
 * getLayoutId each also run a package check and end the process when it fails.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;
import unnamed.FingerprintHelper;

/**
 * Overrides the BaseActivity hooks initData, initListeners, setupEvents and getLayoutId; toolbar
 * and openActivity are inherited from BaseActivity.
 */
public class FakeIconSettingsActivity extends BaseActivity {

    @BindView(R.id.h4)
    TextView mCurrentFakeIconPremiumStatusTv;
    @BindView(R.id.h5)
    TextView mCurrentFakeIconStatusTv;
    @BindView(R.id.h3)
    TextView mCurrentFakeCalculatorIconStatusTv;
    @BindView(R.id.h6)
    TextView mCurrentHideIconStatusTv;
    @BindView(R.id.c_)
    Switch mAllowFingerprintUnlockFakeSwitch;
    @BindView(R.id.nx)
    Switch mIncorrectFingerprintGoHomeSwitch;
    @BindView(R.id.ia)
    Switch mDialNeedUnlockSwitch;
    @BindView(R.id.wh)
    Switch mProhibitLongPressTileUnlockSwitch;
    @BindView(R.id.wp)
    TextView mQuickUnlockTypeTv;

    /**
     * Set only by the long-press confirm button, right before it checks the switch in code, so the
     * listener swallows that one checked event instead of unchecking the switch and reopening the
     * dialog.
     */
    private boolean ignoreNextCheck;

    /**
     * 打开快速解锁类型对话框
     */
    private void showQuickUnlockTypeDialog() {
        // The array order defines the stored values: index 0, 1 and 2 are what gets written to
        // quick_unlock_need_equal_type and what getQuickUnlockTypeName maps back to labels, so
        // reordering here changes the meaning of saved settings.
        String[] items = new String[]{
                getString(R.string.yt),
                getString(R.string.a__),
                getString(R.string.w3)
        };

        // With nothing stored, the default 1 preselects the middle item, matching the fallback
        // label in getQuickUnlockTypeName.
        int currentType = PreferenceUtils.getInt("quick_unlock_need_equal_type", 1);
        new MaterialDialog.Builder(this)
                .title(R.string.a49)
                .items(items)
                .itemsCallbackSingleChoice(currentType, (dialog, view, which, text) -> {
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    PreferenceUtils.putInt("quick_unlock_need_equal_type", which);
                    updateQuickUnlockTypeText();
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color",
                        getResources().getColor(R.color.cr)))
                .show();
    }

    private void showProhibitLongPressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a41);
        builder.setMessage(R.string.a43);
        // Confirm is the only path that stores true for this preference, because the switch
        // listener returns early on the checked event that follows.
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            // Must be set before setChecked(true) below; otherwise the listener would treat the
            // programmatic check as a user tap and uncheck the switch again.
            ignoreNextCheck = true;
            PreferenceUtils.putBoolean("prohibit_long_press_tile_unlock", true);
            mProhibitLongPressTileUnlockSwitch.setChecked(true);
            // Either way the tip_how_open flag ends up false after confirming.
            if (PreferenceUtils.getBoolean("tip_how_open", true)) {
                PreferenceUtils.putBoolean("tip_how_open", false);
            }
        });
        // Cancelling only dismisses; the listener already reverted the switch and stored false, so
        // the setting stays off.
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    /**
     * 设置指纹解锁开关
     */
    private void setupFingerprintUnlockSwitch() {
        // Defaults to off when the key has never been written.
        boolean switchOpen = PreferenceUtils.getBoolean("allow_fingerprint_unlock_fake", false);
        mAllowFingerprintUnlockFakeSwitch.setChecked(switchOpen);
        // Enabling goes through enableFingerprintUnlock, which may reject the change and uncheck
        // the switch; that uncheck re-enters this listener with false and stores false.
        mAllowFingerprintUnlockFakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                enableFingerprintUnlock();
            } else {
                PreferenceUtils.putBoolean("allow_fingerprint_unlock_fake", false);
            }
        });
    }

    /**
     * 设置指纹错误返回主界面开关
     */
    private void setupIncorrectFingerprintSwitch() {
        // Defaults to on; every change is stored directly, with no extra checks.
        boolean fingerprintIncorrectGoHome = PreferenceUtils.getBoolean("fingerprint_incorrect_go_home", true);
        mIncorrectFingerprintGoHomeSwitch.setChecked(fingerprintIncorrectGoHome);
        mIncorrectFingerprintGoHomeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.putBoolean("fingerprint_incorrect_go_home", isChecked);
        });
    }

    /**
     * 拨号是否需要解锁开关
     */
    private void setupDialNeedUnlockSwitch() {
        // Defaults to on; every change is stored directly.
        boolean dialNeedUnlock = PreferenceUtils.getBoolean("dial_need_unlock", true);
        mDialNeedUnlockSwitch.setChecked(dialNeedUnlock);
        mDialNeedUnlockSwitch.setOnCheckedChangeListener((buttonViewA, isCheckedA) -> {
            PreferenceUtils.putBoolean("dial_need_unlock", isCheckedA);
        });
    }

    private void setupProhibitLongPressSwitch() {
        //禁用长按解锁开关
        boolean prohibitLongPressTileUnlock = PreferenceUtils.getBoolean("prohibit_long_press_tile_unlock", false);
        mProhibitLongPressTileUnlockSwitch.setChecked(prohibitLongPressTileUnlock);
        // Checked events either consume the ignoreNextCheck flag or open the confirmation dialog;
        // unchecked events store false directly.
        mProhibitLongPressTileUnlockSwitch.setOnCheckedChangeListener((buttonViewA, isCheckedA) -> {
            if (isCheckedA) {
                if (ignoreNextCheck) {
                    ignoreNextCheck = false;
                    return;
                }
                //确认之前先恢复为未选中
                mProhibitLongPressTileUnlockSwitch.setChecked(false);
                showProhibitLongPressDialog();
            } else {
                PreferenceUtils.putBoolean("prohibit_long_press_tile_unlock", false);
            }
        });
    }

    private void updateQuickUnlockTypeText() {
        mQuickUnlockTypeTv.setText(getQuickUnlockTypeName());
    }

    private String getQuickUnlockTypeName() {
        // Maps stored values to labels: 0 gives yt, 2 gives w3, and anything else, including 1 or
        // an unexpected value such as 5, gives a__.
        int currentType = PreferenceUtils.getInt("quick_unlock_need_equal_type", 1);
        switch (currentType) {
            case 0:
                return getString(R.string.yt);
            case 2:
                return getString(R.string.w3);
        }
        return getString(R.string.a__);
    }

    /**
     * 打开指纹识别
     */
    private void enableFingerprintUnlock() {
        // A new helper is built on each attempt, with debug mode on and errors sent to the log,
        // and initialized before its capability queries below.
        FingerprintHelper fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setDebug(true);
        fingerprintHelper.setErrorListener(e -> Logger.e(e.toString()));
        fingerprintHelper.init();

        if (!fingerprintHelper.isHardwareDetected()) {
            //没有指纹硬件，或者没有打开
            Logger.d("no fingerprint hardware or disabled!");
            // Unchecking re-enters the switch listener with false, so the stored preference ends
            // up false as well.
            mAllowFingerprintUnlockFakeSwitch.setChecked(false);
            // The message depends on the API level: below M (API 23) it shows pl, otherwise y4.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ToastUtils3.showSnackbar(this,
                        toolbar, getString(R.string.pl));
            } else {
                ToastUtils3.showSnackbar(this,
                        toolbar, getString(R.string.y4));
            }
        } else {
            // Detected hardware alone is not enough. Both an enrolled fingerprint and a true
            // isFingerprintEnable() are needed before the preference is set.
            if (fingerprintHelper.hasEnrolledFingerprints() && fingerprintHelper.isFingerprintEnable()) {
                //光指纹硬件没用，还需要有已经录入过的指纹
                Logger.d("Open fingerprint success!");
                PreferenceUtils.putBoolean("allow_fingerprint_unlock_fake", true);
            } else {
                Logger.d("not record fingerprint");
                // As with missing hardware, unchecking here also stores false through the switch
                // listener.
                mAllowFingerprintUnlockFakeSwitch.setChecked(false);
                //打开系统的指纹解锁输入
                try {
                    Intent intent = new Intent();
                    // Targets a specific component in the com.android.settings package;
                    // resolveActivity confirms that something on this device handles it before the
                    // user is offered the jump.
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        openSettingsIntent(intent);
                    } else {
                        ToastUtils3.showSnackbar(this,
                                toolbar, getString(R.string.y3));
                    }
                } catch (Exception e) {
                    // Any failure while building or resolving the intent is only logged; the
                    // switch has already been unchecked.
                    Logger.e(e.toString());
                }
            }
        }
    }

    /**
     * 打开系统设置
     *
     * @param intentA 想要打开的目标
     */
    private void openSettingsIntent(final Intent intentA) {
        // Nothing is launched unless the user confirms; the negative button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(FakeIconSettingsActivity.this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.yk);
        builder.setPositiveButton(R.string.a9q, (dialogInterface, i) -> {
            // Falls back step by step: the requested intent, then the lock and security settings
            // component, then the general Settings.ACTION_SETTINGS screen, then a toast with fw.
            // Each step runs only when the one before it throws, for example
            // ActivityNotFoundException.
            try {
                startActivity(intentA);
            } catch (Exception e) {
                try {
                    Intent backUpIntentA = new Intent();
                    backUpIntentA.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$LockAndSecuritySettingsActivity"));
                    startActivity(backUpIntentA);
                } catch (Exception e1) {
                    try {
                        Intent backUpIntentB = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(backUpIntentB);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtils.show(getString(R.string.fw));
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    @Override
    public void initData() {
        try {
            // UI state is built from preferences first, and the package check follows.
            toolbar.setTitle(R.string.o9);
            updateQuickUnlockTypeText();
            setupProhibitLongPressSwitch();
            setupFingerprintUnlockSwitch();
            setupIncorrectFingerprintSwitch();
            setupDialNeedUnlockSwitch();
            updateCalculatorIcon();

            //校验签名、版本与应用类名
            Context context = App.getAppContext();
            // Only the first signer's certificate (signatures[0]) is hashed.
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            // Encodes the MD5 digest as lowercase hex with two characters per byte. Byte 0x0A
            // gives toHexString "a", which is padded to "0a"; byte -1 masked with 0xff gives 255,
            // which becomes "ff". The 16 digest bytes therefore give 32 characters.
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            // A second lookup with flags 0 is made just to read the version code and name.
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code must equal the literal 506. On mismatch a VIEW intent opens a URI
            // taken from a constant, and System.exit(12) ends the process. The other three check
            // methods use exit codes 50, 46 and 74.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
            // Each constant is Base64-decoded, split on "|", and only the part at index 1 is used
            // as the expected value, here compared with versionName.
            if (!new String(Base64.decode("NTY4NTg3MzA5fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
            // Compares against the runtime class name of the application context object.
            if (!new String(Base64.decode("LTUwODExMzU4Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
            // Compares against the signature hex string built above.
            if (!new String(Base64.decode("LTE2ODQ2ODI0MTd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
        } catch (Exception e) {
            // Every exception, including checked ones such as NameNotFoundException or
            // NoSuchAlgorithmException, is rethrown unchanged through sneakyThrow, so a failed
            // check crashes instead of being skipped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListeners() {
        try {
            //校验签名、版本与应用类名
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("MTEwODk0NTcyfDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("LTEyMTU2NjgwMzN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("LTY3NTM4NDEzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setupEvents() {
        try {
            //校验签名、版本与应用类名
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
            if (!new String(Base64.decode("LTE0MjA1MTczMTF8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
            if (!new String(Base64.decode("LTUwMzc3NDc1Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
            if (!new String(Base64.decode("LTE5NDU2ODAxNDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rows that hold a switch toggle that switch in code, so the switch's change listener runs the
     * same logic as a direct tap.
     */
    @OnClick({R.id.c9, R.id.ng, R.id.i_, R.id.nw, R.id.wg, R.id.wo,
            R.id.kn, R.id.ff, R.id.kl, R.id.kq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.c9:
                // Below API 23 the row shows a snackbar and stops, so enableFingerprintUnlock is
                // never reached from this row on those versions.
                if (checkSdkTooOld()) return;
                mAllowFingerprintUnlockFakeSwitch.setChecked(!mAllowFingerprintUnlockFakeSwitch.isChecked());
                break;
            case R.id.ng:
                // If the icon is already hidden, the row opens the hide screen directly; otherwise
                // an explanatory dialog comes first.
                if (PreferenceUtils.getBoolean("hide_app_icon", false)) {
                    openActivity(HideAppIconActivity.class);
                } else {
                    showHideAppIconDialog();
                }
                break;
            case R.id.i_:
                mDialNeedUnlockSwitch.setChecked(!mDialNeedUnlockSwitch.isChecked());
                break;
            case R.id.nw:
                mIncorrectFingerprintGoHomeSwitch.setChecked(!mIncorrectFingerprintGoHomeSwitch.isChecked());
                break;
            case R.id.wg:
                mProhibitLongPressTileUnlockSwitch.setChecked(!mProhibitLongPressTileUnlockSwitch.isChecked());
                break;
            case R.id.wo:
                showQuickUnlockTypeDialog();
                break;
            case R.id.ff:
                showCalculatorIconPopup();
                break;
            // The kl and kn rows are set to GONE in onResume, so in practice only kq among these
            // three rows is shown.
            case R.id.kl:
                openActivity(FakeCalculatorIconSettingActivity.class);
                break;
            case R.id.kn:
                openActivity(FakeIconSettingActivity.class);
                break;
            case R.id.kq:
                openActivity(FakeIconPremiumSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true and shows the pl snackbar when running below API 23, and returns false
     * otherwise; callers stop on true.
     */
    private boolean checkSdkTooOld() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils3.showSnackbar(this,
                    toolbar, getString(R.string.pl));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        try {
            //校验签名、版本与应用类名
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("MTYwMTgwMTE3fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("MjI2MTg1NTQxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("NzI3NzA2MTA5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            return R.layout.aq;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the R.menu.e items on top of whatever the superclass supplies.
        getMenuInflater().inflate(R.menu.e, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The n4 item opens the calculator icon settings screen with extra_help set to true;
            // other items go to the superclass.
            case R.id.n4:
                Intent intent = new Intent(this, FakeCalculatorIconSettingActivity.class);
                intent.putExtra("extra_help", true);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fingerprint switch accepts taps only if any one of three holds: a VIP user,
        // remove_ads or use_premium_feature. This is checked again on every resume, not once.
        mAllowFingerprintUnlockFakeSwitch.setClickable(AppUtils.isVipUser() || PreferenceUtils.getBoolean("remove_ads", false) || PreferenceUtils.getBoolean("use_premium_feature", false));
        // Hides the calculator-icon and fake-icon rows and their dividers on every resume; the
        // premium row stays visible.
        mFakeCalculatorIconGroup.setVisibility(View.GONE);
        mFakeCalculatorIconGroupDivider.setVisibility(View.GONE);
        mFakeIconGroup.setVisibility(View.GONE);
        mFakeIconGroupDivider.setVisibility(View.GONE);
        // The three status texts are read again from preferences on every resume rather than
        // cached.
        updateFakeIconPremiumStatus();
        updateFakeIconStatus();
        updateHideIconStatus();
    }

    @BindView(R.id.nd)
    TextView mHideAppIconTv;
    /**
     * Bound to i_, the same id that onViewClicked handles as the dial-unlock row.
     */
    @BindView(R.id.i_)
    RelativeLayout mDialNeedUnlockGroup;
    @BindView(R.id.km)
    View mFakeCalculatorIconGroupDivider;
    @BindView(R.id.kl)
    RelativeLayout mFakeCalculatorIconGroup;
    @BindView(R.id.ko)
    View mFakeIconGroupDivider;
    @BindView(R.id.kn)
    RelativeLayout mFakeIconGroup;
    @BindView(R.id.kr)
    View mFakeIconPremiumGroupDivider;
    @BindView(R.id.kq)
    RelativeLayout mFakeIconPremiumGroup;
    @BindView(R.id.f5)
    ImageView mCalculatorIv;
    @BindView(R.id.ff)
    RelativeLayout mChangeCalIconGroup;

    /**
     * 设置计算器图标弹窗里面能选择的所有图标状态
     *
     * @param iconId 想要的图标
     */
    private void setCalculatorIcon(int iconId) {
        // Picking the icon that is already stored changes no components and shows no dialog; it
        // only closes the popup.
        if (iconId == PreferenceUtils.getInt("calculator_icon", 0)) {
            if (tipView != null) {
                tipView.dismiss();
            }
            return;
        }
        // Exactly one of ten aliases ends up enabled. For iconId 3, calculator3 is set ENABLED and
        // the other nine DISABLED; index 0 maps to the alias with no suffix. DONT_KILL_APP keeps
        // the process alive while this happens.
        PackageManager packageManager = getPackageManager();
        //defaultIcon
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator"),
                iconId == 0 ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator1"),
                1 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator2"),
                2 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator3"),
                3 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator4"),
                4 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator5"),
                5 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator6"),
                6 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator7"),
                7 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator8"),
                8 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator9"),
                9 == iconId ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // The preference must be stored before updateCalculatorIcon, which reads it to choose the
        // preview image.
        PreferenceUtils.putInt("calculator_icon", iconId);
        updateCalculatorIcon();
        if (tipView != null) {
            tipView.dismiss();
        }

        // The information dialog appears only after a real change, never on the same-icon path
        // above.
        showInfoDialog();

        //切换图标后取消隐藏图标的设置
        if (PreferenceUtils.getBoolean("hide_app_icon", false)) {
            PreferenceUtils.putBoolean("hide_app_icon", false);
            updateHideIconStatus();
        }
    }

    /**
     * Stays null until the first time the popup is shown; after that it is reused, along with its
     * click handlers.
     */
    private PopupWindow tipView;

    /**
     * 打开计算器图标选择弹窗，选择计算器图标
     */
    private void showCalculatorIconPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.ic, null, false);
        // The popup and its ten item listeners are set up only on first use; later calls just show
        // the existing window again.
        if (tipView == null) {
            // Width and height -2 mean WRAP_CONTENT; true makes the popup focusable.
            tipView = new PopupWindow(popupView, -2, -2, true);
            // A transparent background, together with setOutsideTouchable, lets a touch outside
            // the popup dismiss it.
            tipView.setBackgroundDrawable(new ColorDrawable(0));
            tipView.setOutsideTouchable(true);
            tipView.setTouchable(true);
            tipView.setAnimationStyle(R.style.rg);

            // Item views ev through f4 map in order to indices 0 through 9, matching the alias
            // suffixes in setCalculatorIcon and the cases in updateCalculatorIcon.
            popupView.findViewById(R.id.ev).setOnClickListener(v -> {
                setCalculatorIcon(0);
            });
            popupView.findViewById(R.id.ew).setOnClickListener(v -> {
                setCalculatorIcon(1);
            });
            popupView.findViewById(R.id.ex).setOnClickListener(v -> {
                setCalculatorIcon(2);
            });
            popupView.findViewById(R.id.ey).setOnClickListener(v -> {
                setCalculatorIcon(3);
            });
            popupView.findViewById(R.id.ez).setOnClickListener(v -> {
                setCalculatorIcon(4);
            });
            popupView.findViewById(R.id.f0).setOnClickListener(v -> {
                setCalculatorIcon(5);
            });
            popupView.findViewById(R.id.f1).setOnClickListener(v -> {
                setCalculatorIcon(6);
            });
            popupView.findViewById(R.id.f2).setOnClickListener(v -> {
                setCalculatorIcon(7);
            });
            popupView.findViewById(R.id.f3).setOnClickListener(v -> {
                setCalculatorIcon(8);
            });
            popupView.findViewById(R.id.f4).setOnClickListener(v -> {
                setCalculatorIcon(9);
            });

            // The first item's image is reset to the default icon resource, the same one the
            // preview uses for index 0.
            setDefaultIcon((ImageView) popupView.findViewById(R.id.ev));
        }
        // The negative y offset equal to the anchor's height aligns the popup's top with the top
        // of the preview image, so it covers the image instead of dropping below it.
        tipView.showAsDropDown(mCalculatorIv, 0, -mCalculatorIv.getHeight());
    }

    /**
     * 设置默认图标状态
     *
     * @param iv 便于展示的时候用
     */
    private void setDefaultIcon(ImageView iv) {
        // Shared by the popup's first item and by case 0 of updateCalculatorIcon, so the default
        // icon resource lives in one place.
        iv.setImageResource(R.mipmap.bo);
    }

    /**
     * 设置计算器图标后显示的提示弹窗
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FakeIconSettingsActivity.this);
        builder.setTitle(R.string.ge);
        builder.setMessage(R.string.gf);
        builder.setPositiveButton(R.string.a9q, null);
        // Shown after an icon change; its single button only dismisses it.
        builder.show();
    }

    /**
     * 显示是否要去隐藏图标的弹窗
     */
    private void showHideAppIconDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FakeIconSettingsActivity.this);
        builder.setTitle(getString(R.string.a_s));
        builder.setMessage(R.string.rh);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            // Only the positive button opens HideAppIconActivity; the negative button only
            // dismisses.
            openActivity(HideAppIconActivity.class);
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    /**
     * 设置计算器图标选择图标展示
     */
    private void updateCalculatorIcon() {
        // Valid values are 0 to 9; any other stored value leaves the preview image unchanged.
        int iconType = PreferenceUtils.getInt("calculator_icon", 0);
        switch (iconType) {
            case 0:
                setDefaultIcon(mCalculatorIv);
                break;
            case 1:
                mCalculatorIv.setImageResource(R.mipmap.bf);
                break;
            case 2:
                mCalculatorIv.setImageResource(R.mipmap.bg);
                break;
            case 3:
                mCalculatorIv.setImageResource(R.mipmap.bh);
                break;
            case 4:
                mCalculatorIv.setImageResource(R.mipmap.bi);
                break;
            case 5:
                mCalculatorIv.setImageResource(R.mipmap.bj);
                break;
            case 6:
                mCalculatorIv.setImageResource(R.mipmap.bk);
                break;
            case 7:
                mCalculatorIv.setImageResource(R.mipmap.bl);
                break;
            case 8:
                mCalculatorIv.setImageResource(R.mipmap.bm);
                break;
            case 9:
                mCalculatorIv.setImageResource(R.mipmap.bn);
                break;
            default:
                break;
        }
    }

    private void updateHideIconStatus() {
        // Shows ci when the flag is true and yi otherwise; the two methods below follow the same
        // pattern for their own keys.
        mCurrentHideIconStatusTv.setText(getString(PreferenceUtils.getBoolean("hide_app_icon", false) ? R.string.ci : R.string.yi));
    }

    private void updateFakeIconStatus() {
        mCurrentFakeIconStatusTv.setText(getString(PreferenceUtils.getBoolean("open_fake_icon", false) ? R.string.ci : R.string.yi));
    }

    private void updateFakeIconPremiumStatus() {
        mCurrentFakeIconPremiumStatusTv.setText(getString(PreferenceUtils.getBoolean("open_fake_icon_premium", false) ? R.string.ci : R.string.yi));
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
