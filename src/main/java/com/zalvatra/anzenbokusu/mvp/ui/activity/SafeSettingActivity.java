/*
 * Runs the privacy settings screen: it binds switches and text views, saves each choice under a
 * PreferenceUtils key, and shows single-choice dialogs for two integer settings. initListeners
 * sets up the switches and texts, and onClick toggles a switch by flipping its checked state,
 * which fires the switch's listener and writes the preference. Turning the fingerprint lock on
 * goes through enableFingerprintLock, which stores true only after FingerprintHelper reports
 * hardware, an enabled sensor and enrolled prints. initListeners, initData, setupEvents and
 * getLayoutId each also compare the signing certificate's MD5 hex, the version code, the version
 * name and the application class name with stored values, and on a mismatch open a view intent and
 * end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;
import unnamed.FingerprintHelper;

/**
 * Privacy Settings.
 */
public class SafeSettingActivity extends BaseActivity {
    /**
     * Mirrors the boolean preference "left_lock", which defaults to true when unset;
     * initLeftLockSwitch wires it.
     */
    @BindView(R.id.or)
    Switch mLeftLockSwitch;

    /**
     * Mirrors the boolean preference "fingerprint_show", which defaults to true when unset.
     */
    @BindView(R.id.lu)
    Switch mFingerprintShowSwitch;


    /**
     * Shows the label for the stored "screen_off_action" index and is refreshed after each dialog
     * choice.
     */
    @BindView(R.id.hd)
    TextView mCurrentScreenOffActionTv;

    /**
     * Shows the label for the stored "temp_file_delete_mechanism" index and is refreshed after
     * each dialog choice.
     */
    @BindView(R.id.a22)
    TextView mTempFileDeleteMechanismTv;

    /**
     * Mirrors "fingerprint_lock". onResume decides on each resume whether touches on the switch
     * itself are accepted.
     */
    @BindView(R.id.ls)
    Switch mFingerprintLockSwitch;

    /**
     * Throws the given Throwable unchanged, checked or not, without wrapping it and without a
     * throws clause, because the cast to T is erased at runtime. At the call sites T is inferred
     * as RuntimeException. The method never returns, and the RuntimeException return type only
     * lets callers write "throw rethrow(x)" so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Handles taps on the listed rows. The three switch rows change state only through setChecked,
     * so the listeners installed in initListeners do the actual preference writes.
     */
    @OnClick({R.id.yi, R.id.a21, R.id.lr, R.id.lt, R.id.x3, R.id.z_, R.id.oq, R.id.a4w})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.yi://screen off action
                showScreenOffActionDialog();
                break;
            case R.id.a21:// Temporary file deletion mechanism
                showTempFileDeleteDialog();
                break;
            case R.id.lr:// fingerprint lock
                // Below API 23 (M) the tap shows a snackbar and returns, so the switch is never
                // toggled on those versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ToastUtils3.showSnackbar(this, toolbar, getString(R.string.pl));
                    return;
                }
                // Flipping the state runs the listener from initFingerprintLockSwitch. Turning it
                // on calls enableFingerprintLock, which may set the switch back to false.
                mFingerprintLockSwitch.setChecked(!mFingerprintLockSwitch.isChecked());
                break;
            case R.id.lt:// show fingerprint
                mFingerprintShowSwitch.setChecked(!mFingerprintShowSwitch.isChecked());
                break;
            case R.id.x3:// Modify password recovery mailbox
                openActivity(SetRecoverEmailActivity.class);
                break;
            case R.id.z_: { // Modify security questions
                Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
                // Passes the boolean extra "extra_alter" = true. How it is read is up to
                // SetSecurityQuestionActivity.
                intent.putExtra("extra_alter", true);
                startActivity(intent);
            }
            break;
            case R.id.a4w:// unlock mode
                openActivity(UnlockModeSettingActivity.class);
                break;
            case R.id.oq:// left lock switch
                // The listener from initLeftLockSwitch saves the new state under "left_lock".
                mLeftLockSwitch.setChecked(!mLeftLockSwitch.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change to VIP status or to either preference flag takes
        // effect when the user comes back. The switch accepts touches if any one of the three
        // conditions is true.
        mFingerprintLockSwitch.setClickable(AppUtils.isVipUser()
                || PreferenceUtils.getBoolean("remove_ads", false)
                || PreferenceUtils.getBoolean("use_premium_feature", false)
        );
    }

    @Override
    public void initListeners() {
        try {
            // The switches get their stored state before the two text views are filled. After
            // that, the integrity checks below run on every call.
            toolbar.setTitle(getString(R.string.a6f));
            initFingerprintLockSwitch();
            initFingerprintShowSwitch();
            initLeftLockSwitch();
            updateScreenOffActionText();
            updateTempFileDeleteMechanismText();
            {
                Context context = App.getAppContext();
                // Reads the first signing certificate only (signatures[0]) and serializes it to
                // bytes for hashing.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest;
                // MD5 gives a 16-byte digest. reset() clears the fresh instance before the single
                // update with the certificate bytes.
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signatureBytes);
                byte digestBytes[] = digest.digest();
                // Builds a 32-character lowercase hex string, padding single digits to two.
                // Example: byte 0x0A gives toHexString(10) = "a", which has length 1 and becomes
                // "0a". Byte (byte)0xF3 is -13, and -13 & 0xFF = 243 gives "f3". Without the mask,
                // a negative byte would turn into an 8-digit hex string.
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        builder.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        builder.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                {
                    PackageInfo packageInfo;
                    try {
                        // Flags 0 fetch the version fields without signatures. A
                        // NameNotFoundException is thrown on to the outer catch.
                        packageInfo = App.getAppContext().getPackageManager()
                                .getPackageInfo(App.getAppContext().getPackageName(), 0);
                        final String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        // Any version code other than 506 opens the view intent and ends the
                        // process.
                        if (506 != versionCode) {
                            {
                                // The URI is the part of the Base64-decoded constant that comes
                                // after the first "|". The text before it is dropped.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                // Ends the process at once, so none of the later checks or setup
                                // run.
                                System.exit(96);
                            }

                        }
                        // Calls equals on the decoded constant rather than on versionName, so a
                        // null versionName counts as a mismatch instead of throwing.
                        if (!new String(Base64.decode("LTEwNjA3ODQ1Mzh8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(96);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Sends the exception on to the outer catch, which throws it again through
                        // rethrow.
                        throw e;
                    }
                }
                {
                    // Compares the runtime class name of the object from App.getAppContext() with
                    // the second "|" field of the decoded constant.
                    if (!new String(Base64.decode("LTE4NTU1OTQxODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(96);
                        }
                    }
                }
                {
                    // The digest string is compared last, although it was computed first. A
                    // missing signature or MD5 provider therefore fails before any version check
                    // runs. The comparison is case-sensitive and the hex is lowercase.
                    if (!new String(Base64.decode("MTI1NDIxMDYyN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("NTEyNDcwNzU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(96);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Any failure, including a missing package or an unavailable MD5 algorithm, leaves
            // initListeners as the original Throwable.
            throw rethrow(undeclared);
        }
    }

    /**
     * Repeats the four checks from initListeners. Each method uses its own exit status: 96 here in
     * initListeners, 71 in initData, 81 in setupEvents and 12 in getLayoutId. The status shows which
     * method ended the process.
     */
    @Override
    public void initData() {
        try {
            {
                Context context = App.getAppContext();
                // Recomputes the certificate digest in the same way as initListeners. Nothing is
                // cached between the four methods.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest;
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signatureBytes);
                byte digestBytes[] = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        builder.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        builder.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = App.getAppContext().getPackageManager()
                                .getPackageInfo(App.getAppContext().getPackageName(), 0);
                        final String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        // The version code and version name rules match initListeners. Only the
                        // exit status differs.
                        if (506 != versionCode) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(71);
                            }

                        }
                        if (!new String(Base64.decode("LTEzMjE1MTAwMDF8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(71);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        throw e;
                    }
                }
                {
                    // Same class-name comparison, using its own constant. Only the text after "|"
                    // is used.
                    if (!new String(Base64.decode("LTU4MTY3ODAwMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(71);
                        }
                    }
                }
                {
                    // The digest comparison runs last here too.
                    if (!new String(Base64.decode("MTk2NTkxNTExMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("LTE2MjUwODc2ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(71);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Same four checks as initListeners, ending the process with status 81 on a mismatch. Beyond the
     * checks, this method sets up nothing.
     */
    @Override
    public void setupEvents() {
        try {
            {
                Context context = App.getAppContext();
                // Same digest computation. Failures are handled by the catch at the end of this
                // method.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest;
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signatureBytes);
                byte digestBytes[] = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        builder.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        builder.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = App.getAppContext().getPackageManager()
                                .getPackageInfo(App.getAppContext().getPackageName(), 0);
                        final String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        // A mismatch in any of the four checks in this method exits with status
                        // 81.
                        if (506 != versionCode) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(81);
                            }

                        }
                        if (!new String(Base64.decode("LTE1MDAwMzI3MjF8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(81);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        throw e;
                    }
                }
                {
                    if (!new String(Base64.decode("LTQxODk0MTI5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(81);
                        }
                    }
                }
                {
                    if (!new String(Base64.decode("LTc2MTQ0OTgwM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("MzkxNjQ4NzQ3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(81);
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the layout resource only after all four checks pass. On a mismatch the process ends
     * before the return is reached.
     */
    @Override
    public int getLayoutId() {
        try {
            {
                Context context = App.getAppContext();
                // Certificate digest, computed the same way as in initListeners.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest;
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signatureBytes);
                byte digestBytes[] = digest.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
                        builder.append("0").append(Integer.toHexString(0xFF & digestBytes[i]));
                    } else {
                        builder.append(Integer.toHexString(0xFF & digestBytes[i]));
                    }
                }
                {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = App.getAppContext().getPackageManager()
                                .getPackageInfo(App.getAppContext().getPackageName(), 0);
                        final String versionName = packageInfo.versionName;
                        int versionCode = packageInfo.versionCode;
                        // Version code and version name checks, exiting with status 12.
                        if (506 != versionCode) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(12);
                            }
                        }
                        if (!new String(Base64.decode("LTYyMjE3MTMxNHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(12);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        throw e;
                    }
                }
                {
                    if (!new String(Base64.decode("LTc5NTA3NDcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(12);
                        }
                    }
                }
                {
                    // The last of the four checks. Once it passes, control falls through to the
                    // return.
                    if (!new String(Base64.decode("LTg1ODE4OTI2N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("LTMyODIyNjgyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(12);
                        }
                    }
                }
                // This return sits inside the try. Any Throwable before it, such as a missing
                // package, is thrown again instead of yielding a layout.
                return R.layout.bc;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Offers two labelled choices and stores the index of the chosen one. The order of items must
     * match the cases in getTempFileDeleteMechanismText, because the stored index is mapped back
     * to the text there.
     */
    private void showTempFileDeleteDialog() {
        final String[] items = new String[]{
                getString(R.string.vt),
                getString(R.string.mp),
        };

        // Preselects the stored index, or 0 when unset, which is the same default
        // getTempFileDeleteMechanismText uses.
        int sp_temp_file_delete_mechanism = PreferenceUtils.getInt("temp_file_delete_mechanism", 0);
        // Both the positive button and the widgets use the stored "accent_color", falling back to
        // R.color.cr when unset.
        new MaterialDialog.Builder(this)
                .title(R.string.a_b)
                .items(items)
                .itemsCallbackSingleChoice(sp_temp_file_delete_mechanism, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Saves the choice at once on selection, not on the positive button, then
                    // refreshes the summary text from the stored value.
                    PreferenceUtils.putInt("temp_file_delete_mechanism", which);
                    // Refresh text display
                    updateTempFileDeleteMechanismText();
                    // Returning true accepts the selection and lets the dialog mark it as chosen.
                    return true; // allow selection
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Three choices stored as index 0, 1 or 2. The order must match the cases in
     * getScreenOffActionText.
     */
    private void showScreenOffActionDialog() {
        CharSequence[] items = new String[]{
                getString(R.string.xv),
                getString(R.string.vq),
                getString(R.string.a5s),
        };

        // Defaults to 1, the same default getScreenOffActionText uses, so dialog and summary agree
        // when nothing is stored.
        int sp_screen_off_action = PreferenceUtils.getInt("screen_off_action", 1);

        new MaterialDialog.Builder(this)
                .title(R.string.a6n)
                .items(items)
                .itemsCallbackSingleChoice(sp_screen_off_action, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Saved on selection, then shown through updateScreenOffActionText.
                    PreferenceUtils.putInt("screen_off_action", which);
                    // Refresh text display
                    updateScreenOffActionText();
                    return true; // allow selection
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void updateTempFileDeleteMechanismText() {
        // Reads the stored index again rather than taking it from the dialog, so the text always
        // shows what was saved.
        mTempFileDeleteMechanismTv.setText(getTempFileDeleteMechanismText());
    }

    private void updateScreenOffActionText() {
        mCurrentScreenOffActionTv.setText(getScreenOffActionText());
    }

    private void initLeftLockSwitch() {
        // The stored state is applied before the listener is attached, so the first setChecked
        // writes nothing back.
        mLeftLockSwitch.setChecked(PreferenceUtils.getBoolean("left_lock", true));
        mLeftLockSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                -> PreferenceUtils.putBoolean("left_lock", isChecked));
    }

    private void initFingerprintShowSwitch() {
        // Also set before the listener, so loading the screen never writes the preference.
        mFingerprintShowSwitch.setChecked(PreferenceUtils.getBoolean("fingerprint_show", true));
        mFingerprintShowSwitch.setOnCheckedChangeListener((buttonView, isChecked)
                -> PreferenceUtils.putBoolean("fingerprint_show", isChecked));
    }

    /**
     * Fingerprint lock
     */
    private void initFingerprintLockSwitch() {
        boolean fingerprintLockEnable = PreferenceUtils.getBoolean("fingerprint_lock", false);

        // The state is set before the listener is attached. Otherwise loading a stored true would
        // call enableFingerprintLock again.
        mFingerprintLockSwitch.setChecked(fingerprintLockEnable);
        mFingerprintLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.d("指纹锁：" + isChecked);
            // On is not saved here. enableFingerprintLock writes true only if every capability
            // check passes. Off is saved directly.
            if (isChecked) {
                // Open fingerprint
                enableFingerprintLock();
            } else {
                PreferenceUtils.putBoolean("fingerprint_lock", false);
            }
        });
    }

    private String getTempFileDeleteMechanismText() {
        // Maps the stored index to a label. Any value other than 0 or 1, for example 2, gives an
        // empty string.
        int type = PreferenceUtils.getInt("temp_file_delete_mechanism", 0);
        switch (type) {
            case 0:
                return getString(R.string.vt);
            case 1:
                return getString(R.string.mp);
            default:
                return "";
        }
    }

    private String getScreenOffActionText() {
        // Indexes 0 to 2 have labels. Any other stored value, such as 3 or -1, gives an empty
        // string.
        int type = PreferenceUtils.getInt("screen_off_action", 1);
        switch (type) {
            case 0:
                return getString(R.string.xv);
            case 1:
                return getString(R.string.vq);
            case 2:
                return getString(R.string.a5s);
            default:
                return "";
        }
    }

    /**
     * The helper is created fresh on each enable. setDebug and the error listener are set before
     * init, and init runs before any of the capability queries.
     */
    private void enableFingerprintLock() {
        // Judgment hardware device support
        FingerprintHelper mFingerPrintHelper = new FingerprintHelper(this);
        // Debug mode and the error listener are set up before init. Errors are only logged and do
        // not change the switch.
        mFingerPrintHelper.setDebug(true);
        mFingerPrintHelper.setErrorListener(e -> {
            Logger.e(e.toString());
        });
        mFingerPrintHelper.init();

        // Example: with no hardware, setChecked(false) runs the switch listener's off branch,
        // which stores "fingerprint_lock" = false.
        if (!mFingerPrintHelper.isHardwareDetected()) {
            Logger.i("no fingerprint hardware or disabled!");
            mFingerprintLockSwitch.setChecked(false);
            // Judging the android version
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // This branch is reached from the listener on any version. The snackbar text
                // depends on whether the device is below API 23.
                ToastUtils3.showSnackbar(this, toolbar, getString(R.string.pl));
            } else {
                ToastUtils3.showSnackbar(this, toolbar, getString(R.string.y4));
            }
        } else if (!mFingerPrintHelper.isFingerprintEnable() || !mFingerPrintHelper.hasEnrolledFingerprints()) {
            // Reached when the sensor exists but is disabled or has no enrolled fingerprints. The
            // switch is reset, which stores false, and the user is sent to the system settings.
            Logger.i("not record fingerprint");
            mFingerprintLockSwitch.setChecked(false);
            // Skip to the system fingerprint settings
            try {
                Intent intent = new Intent();
                // Points at a specific settings activity by explicit component. resolveActivity
                // checks that it exists before anything is launched.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivitySafely(intent);
                } else {
                    // No activity matches the component, so only a snackbar is shown.
                    ToastUtils3.showSnackbar(this, toolbar, getString(R.string.y3));
                }
            } catch (Exception e) {
                // Any exception while building or resolving the intent is logged, and the switch
                // stays off.
                Logger.e(e.toString());
            }
        } else {
            Logger.i("Open fingerprint success!");
            // This is the only path that stores true for the fingerprint lock.
            PreferenceUtils.putBoolean("fingerprint_lock", true);
        }
    }

    /**
     * Asks for confirmation before leaving the app. The intent is launched only from the positive
     * button.
     */
    private void startActivitySafely(Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SafeSettingActivity.this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.yk);
        builder.setPositiveButton(R.string.a9q, (di, i) -> {
            try {
                // Each fallback runs only if the launch before it threw.
                startActivity(intent);
            } catch (Exception e) {
                // Fall back to the system lock screen settings, then to the general settings.
                try {
                    Intent intent1 = new Intent();
                    intent1.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockAndSecuritySettingsActivity"));
                    startActivity(intent1);
                } catch (Exception e1) {
                    Logger.e(e1.toString());
                    try {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } catch (Exception e2) {
                        // All three launches failed, so the user gets a snackbar instead of a
                        // crash.
                        ToastUtils3.showSnackbar(this, toolbar, getString(R.string.qy));
                    }
                }
            }
        });
        // A null listener means the negative button just dismisses the dialog without launching
        // anything.
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }
}
