/*
 * Shows a guide screen about enabling accessibility that closes on any unconsumed touch or on
 * back, with no transition animation either way. The four overridden hooks getLayoutId, initData,
 * initListeners and setupEvents each first run the same integrity check. The check builds a
 * lowercase hex MD5 digest of the app's first signing certificate, then compares the version code,
 * the version name, the Application class name and that digest against fixed values. The first
 * mismatch launches a view intent for a decoded address and ends the process, with a different
 * exit code per hook (59, 22, 81, 76). Checked exceptions from the lookups leave each hook
 * unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

/**
 * desc   : 启用辅助功能说明页面
 */
public class AccessibilityGuideActivity extends BaseActivity {

    /**
     * Filled by AccessibilityGuideActivity_ViewBinding from view R.id.mw. It is set to null again
     * on unbind, so it must not be touched after unbinding.
     */
    @BindView(R.id.mw)
    TextView mGuideTv;

    /**
     * Runs the integrity check before returning the layout id. Any mismatch ends the process
     * inside the check, so R.layout.a4 is returned only when all four comparisons pass.
     */
    @Override
    public int getLayoutId() {
        // 校验签名、版本号与 Application 类，不符则打开声明页面并退出
        try {
            // Everything here, including the later startActivity calls, goes through the
            // application context rather than this activity.
            Context application = App.getAppContext();
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = null;
            StringBuilder stringBuilder = null;
            {
                String packageName = application.getPackageName();
                // Without GET_SIGNATURES the returned PackageInfo leaves its signatures array
                // unset, so this flag is what makes the certificate read below possible.
                int flags = PackageManager.GET_SIGNATURES;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName,
                            flags);
                } catch (Exception e) {
                    // Rethrown unchanged; the outer catch then passes it on through sneakyThrow.
                    throw e;
                }
            }
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed; any further signers do not affect the result.
            byte[] cert = signatures[0].toByteArray();
            {
                stringBuilder = new StringBuilder();
            }
            {
                MessageDigest instance = MessageDigest
                        .getInstance("MD5");
                // Clears any pending input so the digest covers exactly the certificate bytes
                // passed next.
                instance.reset();
                instance.update(cert);
                byte[] digestedCert = instance.digest();
                // Turns the 16 digest bytes into 32 lowercase hex characters. The 0xFF mask stops
                // negative bytes from sign-extending: byte -1 becomes 255 and gives "ff", not
                // "ffffffff".
                for (int index = 0; index < digestedCert.length; index++) {
                    String hexString = Integer.toHexString(0xFF
                            & digestedCert[index]);
                    // A byte below 16 gives a single hex digit, for example 0x0A gives "a", so it
                    // is padded to "0a" to keep every byte at two characters and the whole string
                    // at a fixed length.
                    if (hexString.length() == 1) {
                        stringBuilder.append("0"
                                + Integer.toHexString(0xff & digestedCert[index]));
                    } else {
                        stringBuilder.append(Integer
                                .toHexString(0xFF & digestedCert[index]));
                    }
                }
            }
            {
                try {
                    PackageManager pm = App.getAppContext()
                            .getPackageManager();
                    // A second lookup with flags 0, needed only for the version code and version
                    // name.
                    PackageInfo info = pm.getPackageInfo(App.getAppContext()
                            .getPackageName(), 0);
                    String versionName = info.versionName;
                    // The installed version code must equal 506 exactly; any other value, higher
                    // or lower, fails.
                    if (506 != info.versionCode) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        // Each encoded constant decodes to a prefix, a "|" and a payload;
                        // split("\\|")[1] keeps the part after the first bar, which is used here
                        // as the address to view.
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        // The view intent is started before the exit below, so it is sent even
                        // though this process ends at once.
                        application.startActivity(browse);
                        // Ends the process, so no later comparison runs and the layout id is never
                        // returned.
                        System.exit(59);
                    }
                    // equals is called on the decoded constant, so a null versionName compares as
                    // false and takes the exit path rather than throwing.
                    if (!new String(Base64.decode(
                            "LTEyODk2MDEyMjN8MTAuMC42", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        System.exit(59);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The app queries its own package name, so this lookup is expected to succeed;
                    // if it fails, the exception leaves through sneakyThrow instead of the exit
                    // path.
                    throw e;
                }
                // Compares the fully qualified runtime class name of the application context; a
                // subclass or any other Application class fails, because getName returns the
                // concrete class.
                if (!new String(Base64.decode("MjE0NjM2MTIyOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext()
                        .getClass().getName())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(59);
                }
                // The comparison with the built digest string is case-sensitive; it relies on
                // toHexString producing lowercase hex and on the zero padding above.
                if (!new String(Base64.decode("LTg3NzY1ODk0NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder
                        .toString())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "LTE4MTc1ODgwMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(59);
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword is there only so the compiler sees that
            // this path cannot reach the return below.
            throw sneakyThrow(throwable);
        }
        // Reached only when every comparison above matched.
        return R.layout.a4;
    }

    /**
     * Sets the guide text, then repeats the same integrity check. On a mismatch it exits with code
     * 22.
     */
    @Override
    public void initData() {
        // The text is set before the check runs, so it is already applied when a mismatch exits.
        mGuideTv.setText(R.string.a03);
        // 校验签名、版本号与 Application 类，不符则打开声明页面并退出
        try {
            Context application = App.getAppContext();
            // Same check as in getLayoutId, with its own locals; nothing is shared between the
            // hooks, so each call re-reads the package data and rebuilds the digest from scratch.
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = null;
            StringBuilder stringBuilder = null;
            {
                String packageName = application.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName,
                            flags);
                } catch (Exception e) {
                    throw e;
                }
            }
            Signature[] signatures = packageInfo.signatures;
            // Hashes only the first signer's certificate, as in getLayoutId.
            byte[] cert = signatures[0].toByteArray();
            {
                stringBuilder = new StringBuilder();
            }
            {
                MessageDigest instance = MessageDigest
                        .getInstance("MD5");
                instance.reset();
                instance.update(cert);
                byte[] digestedCert = instance.digest();
                // Same hex encoding as in getLayoutId: two lowercase digits per byte, 32
                // characters in all.
                for (int index = 0; index < digestedCert.length; index++) {
                    String hexString = Integer.toHexString(0xFF
                            & digestedCert[index]);
                    if (hexString.length() == 1) {
                        stringBuilder.append("0"
                                + Integer.toHexString(0xff & digestedCert[index]));
                    } else {
                        stringBuilder.append(Integer
                                .toHexString(0xFF & digestedCert[index]));
                    }
                }
            }
            {
                try {
                    PackageManager pm = App.getAppContext()
                            .getPackageManager();
                    PackageInfo info = pm.getPackageInfo(App.getAppContext()
                            .getPackageName(), 0);
                    String versionName = info.versionName;
                    // Each constant carries a different prefix from the ones in getLayoutId, but
                    // only the part after "|" is compared or used, so the prefix does not affect
                    // the result.
                    if (506 != info.versionCode) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        // Exit code 22 marks a failure in this hook; the other hooks use 59, 81
                        // and 76.
                        System.exit(22);
                    }
                    if (!new String(Base64.decode(
                            "MjQ2Mzc5NDg0fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        System.exit(22);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // The class-name and digest comparisons follow the version checks in the same
                // order as in getLayoutId, so the first mismatch found decides the exit.
                if (!new String(Base64.decode("MTY1MzU2MjYwN3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext()
                        .getClass().getName())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(22);
                }
                if (!new String(Base64.decode("LTk5ODU5NDEyfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                        Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder
                        .toString())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "MTc0MjA5MTMzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(22);
                }
            }
        } catch (Throwable throwable) {
            // Same unchecked rethrow as in getLayoutId.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Registers no listeners; its whole body is the integrity check, exiting with code 81 on a
     * mismatch.
     */
    @Override
    public void initListeners() {
        // 校验签名、版本号与 Application 类，不符则打开声明页面并退出
        try {
            Context application = App.getAppContext();
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = null;
            StringBuilder stringBuilder = null;
            {
                String packageName = application.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName,
                            flags);
                } catch (Exception e) {
                    throw e;
                }
            }
            Signature[] signatures = packageInfo.signatures;
            // Same certificate and digest steps as above; the result is rebuilt on every call, not
            // cached.
            byte[] cert = signatures[0].toByteArray();
            {
                stringBuilder = new StringBuilder();
            }
            {
                MessageDigest instance = MessageDigest
                        .getInstance("MD5");
                instance.reset();
                instance.update(cert);
                byte[] digestedCert = instance.digest();
                for (int index = 0; index < digestedCert.length; index++) {
                    String hexString = Integer.toHexString(0xFF
                            & digestedCert[index]);
                    if (hexString.length() == 1) {
                        stringBuilder.append("0"
                                + Integer.toHexString(0xff & digestedCert[index]));
                    } else {
                        stringBuilder.append(Integer
                                .toHexString(0xFF & digestedCert[index]));
                    }
                }
            }
            {
                try {
                    PackageManager pm = App.getAppContext()
                            .getPackageManager();
                    PackageInfo info = pm.getPackageInfo(App.getAppContext()
                            .getPackageName(), 0);
                    String versionName = info.versionName;
                    if (506 != info.versionCode) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        // The intent and the exit both happen inside the try, so the
                        // NameNotFoundException handler below never sees this path.
                        System.exit(81);
                    }
                    if (!new String(Base64.decode(
                            "MTE2MjAwMzI4fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        System.exit(81);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // The decoded string is compared with the name from getClass().getName(), so it
                // must hold the fully qualified class name.
                if (!new String(Base64.decode("LTE0ODUwODE5ODd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                        Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext()
                        .getClass().getName())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(81);
                }
                if (!new String(Base64.decode("ODg4ODY4NjI0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                        Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder
                        .toString())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "MTIwNjUyMzAxMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(81);
                }
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as NoSuchAlgorithmException leave through sneakyThrow here
            // as well.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets up no events; like initListeners, it only runs the integrity check, exiting with code
     * 76 on a mismatch.
     */
    @Override
    public void setupEvents() {
        // 校验签名、版本号与 Application 类，不符则打开声明页面并退出
        try {
            Context application = App.getAppContext();
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = null;
            StringBuilder stringBuilder = null;
            {
                String packageName = application.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName,
                            flags);
                } catch (Exception e) {
                    throw e;
                }
            }
            Signature[] signatures = packageInfo.signatures;
            // Indexing signatures[0] assumes at least one signature was returned for the package.
            byte[] cert = signatures[0].toByteArray();
            {
                stringBuilder = new StringBuilder();
            }
            {
                MessageDigest instance = MessageDigest
                        .getInstance("MD5");
                instance.reset();
                instance.update(cert);
                byte[] digestedCert = instance.digest();
                for (int index = 0; index < digestedCert.length; index++) {
                    String hexString = Integer.toHexString(0xFF
                            & digestedCert[index]);
                    if (hexString.length() == 1) {
                        stringBuilder.append("0"
                                + Integer.toHexString(0xff & digestedCert[index]));
                    } else {
                        stringBuilder.append(Integer
                                .toHexString(0xFF & digestedCert[index]));
                    }
                }
            }
            {
                try {
                    PackageManager pm = App.getAppContext()
                            .getPackageManager();
                    PackageInfo info = pm.getPackageInfo(App.getAppContext()
                            .getPackageName(), 0);
                    String versionName = info.versionName;
                    // Version code, version name, class name and digest are checked in that order;
                    // the first mismatch starts the view intent and exits.
                    if (506 != info.versionCode) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        System.exit(76);
                    }
                    if (!new String(Base64.decode(
                            "NzcxMDY5MzA1fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1]
                            .equals(versionName)) {
                        Intent browse = new Intent(Intent.ACTION_VIEW);
                        browse.setData(Uri
                                .parse(new String(Base64.decode(
                                        "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                        Base64.DEFAULT
                                )).split("\\|")[1]));
                        application.startActivity(browse);
                        System.exit(76);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTcxNTI4MzUzNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext()
                        .getClass().getName())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(76);
                }
                if (!new String(Base64.decode("LTcyOTc1NDQ3N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                        Base64.DEFAULT)).split("\\|")[1].equals(stringBuilder
                        .toString())) {
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri
                            .parse(new String(Base64.decode(
                                    "OTA2NDYyNjU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                    Base64.DEFAULT
                            )).split("\\|")[1]));
                    application.startActivity(browse);
                    System.exit(76);
                }
            }
        } catch (Throwable throwable) {
            // Unchecked rethrow, as in the other three hooks.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Calling overridePendingTransition(0, 0) after super.onCreate replaces the opening transition
     * with none, so the screen appears without animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    /**
     * Any touch event that no child view consumed closes the screen. Returning true marks the
     * event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishWithoutAnimation();
        return true;
    }

    /**
     * Replaces the default back behaviour so that leaving by back also skips the closing
     * animation.
     */
    @Override
    public void onBackPressed() {
        finishWithoutAnimation();
    }

    /**
     * Used by both the touch and back paths, so the screen closes the same way either way.
     */
    private void finishWithoutAnimation() {
        finish();
        // 不执行退出动画
        overridePendingTransition(0, 0);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need no throws clause.
        // The cast is unchecked and erased, so the original throwable is thrown as is, not
        // wrapped.
        throw (T) thrown;
    }
}
