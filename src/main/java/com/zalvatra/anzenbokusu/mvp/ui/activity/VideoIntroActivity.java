/*
 * Guards an intro screen with a set of self-checks and closes it once the user touches or backs
 * out. The four lifecycle hooks (getLayoutId, initData, setupEvents, initListeners) each repeat
 * the same sequence: hash the first signing certificate with MD5, read the package's versionCode
 * and versionName, read the runtime class name of the application context, and compare each
 * against a constant decoded from Base64. On any mismatch the hook opens a URI taken from another
 * decoded constant and ends the process with System.exit, using a different status per hook. Any
 * exception is rethrown unchanged through sneakyThrow.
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

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

public class VideoIntroActivity extends BaseActivity {

    /**
     * Returns the layout only after all four checks pass, because every failing branch calls
     * System.exit before the return is reached.
     */
    @Override
    public int getLayoutId() {
        try {
            Context context = App.getAppContext();
            // 获取签名
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first entry of the signatures array is hashed, so other signers are never
            // compared; an empty array throws ArrayIndexOutOfBoundsException, which ends up in the
            // outer catch.
            byte[] cert = signatures[0].toByteArray();
            // 获取MD5的值
            StringBuilder sb = new StringBuilder();
            MessageDigest md;
            String code = "";
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Builds a lowercase hex string of the 16-byte digest, two characters per byte, 32 in
            // total; code always holds the builder's full contents after the last pass.
            for (int offset = 0; offset < digest.length; offset++) {
                // Masking with 0xFF turns a negative byte into 0..255, so byte -1 gives 255 and
                // then "ff", not a sign-extended "ffffffff".
                int i = digest[offset] & 0xFF;
                // Values below 16 produce a single hex digit and get a leading "0": byte 10 gives
                // "a", which is written as "0a" so every byte keeps its position in the string.
                if (Integer.toHexString(i).length() == 1) {
                    code = sb.append("0").append(Integer.toHexString(i)).toString();
                } else {
                    code = sb.append(Integer.toHexString(i)).toString();
                }
            }
            // 获取版本XX
            try {
                // A second package lookup with flags 0, needed only for the version fields.
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                // The decoded string holds two fields split by "|"; only the part after the bar is
                // used, as the URI to open on failure, so the leading field has no effect on
                // behaviour.
                String versionName2 = new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                // Any installed versionCode other than 506 fails the check; the view intent is
                // started before System.exit so it is sent out before the process ends.
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(53);
                }
                // equals is called on the decoded expected value, so a null versionName gives
                // false and takes the failure branch instead of throwing.
                String appName = new String(Base64.decode("LTE1NzY1Nzc0ODN8MTAuMC42", Base64.DEFAULT));
                String appName2 = appName.split("\\|")[1];
                if (!appName2.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(53);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown as is; the outer catch then passes it on through sneakyThrow, so the
                // exception type does not change.
                throw e;
            }
            // Compares the concrete class of the object App.getAppContext returns, not the
            // declared type, so a subclass with another name fails the check.
            String className = App.getAppContext().getClass().getName();
            String className2 = new String(Base64.decode("LTE2Mzk5MDAxOTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT));
            String className3 = className2.split("\\|")[1];
            if (!className3.equals(className)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(53);
            }
            // The expected value must be exactly the 32-character lowercase form built above,
            // because String.equals is case-sensitive and uppercase hex would never match.
            String signature = new String(Base64.decode("NDM1NTMyNDQ1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT));
            String signature2 = signature.split("\\|")[1];
            String signature3 = code;
            if (!signature2.equals(signature3)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("NTA2ODg1MjYzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(53);
            }
            return R.layout.bt;
        } catch (Exception e) {
            // Every failure, including a missing package or a missing MD5 provider, leaves this
            // method as the original exception rather than a wrapper.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same checks as getLayoutId, exiting with status 58 on failure.
     */
    @Override
    public void initData() {
        try {
            Context context = App.getAppContext();
            // 获取签名
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            // 获取MD5的值
            StringBuilder sb = new StringBuilder();
            MessageDigest md;
            String code = "";
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int offset = 0; offset < digest.length; offset++) {
                int i = digest[offset] & 0xFF;
                if (Integer.toHexString(i).length() == 1) {
                    code = sb.append("0").append(Integer.toHexString(i)).toString();
                } else {
                    code = sb.append(Integer.toHexString(i)).toString();
                }
            }
            // 获取版本XX
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                // Only the field after "|" is read, so this constant matters only as the URI
                // opened on failure, as in the other hooks.
                String versionName2 = new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                // The same versionCode check as in getLayoutId; each failure here ends the process
                // with 58, so the exit status shows which hook stopped the app.
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(58);
                }
                String appName = new String(Base64.decode("MTM3NDQ3MTkzMHwxMC4wLjY=", Base64.DEFAULT));
                String appName2 = appName.split("\\|")[1];
                if (!appName2.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(58);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // The class name check repeats the one in getLayoutId; a mismatch exits before the
            // signature comparison runs.
            String className = App.getAppContext().getClass().getName();
            String className2 = new String(Base64.decode("LTE0NjgxMjQ0ODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT));
            String className3 = className2.split("\\|")[1];
            if (!className3.equals(className)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(58);
            }
            String signature = new String(Base64.decode("NjIzMjI3NTI4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT));
            String signature2 = signature.split("\\|")[1];
            String signature3 = code;
            if (!signature2.equals(signature3)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("MTExNjI4ODA3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(58);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Repeats the same checks with exit status 88; versionName is declared before the try, so its
     * value is still in scope after the version block, though it is not read there.
     */
    @Override
    public void setupEvents() {
        try {
            Context context = App.getAppContext();
            // 获取签名
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            // 获取MD5的值
            StringBuilder sb = new StringBuilder();
            MessageDigest md;
            String code = "";
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int offset = 0; offset < digest.length; offset++) {
                int i = digest[offset] & 0xFF;
                if (Integer.toHexString(i).length() == 1) {
                    code = sb.append("0").append(Integer.toHexString(i)).toString();
                } else {
                    code = sb.append(Integer.toHexString(i)).toString();
                }
            }
            // 获取版本XX
            String versionName = null;
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = info.versionName;
                int versionCode = info.versionCode;
                String versionName2 = new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                // Fails on any versionCode other than 506, the same rule as in the other hooks.
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(88);
                }
                String appName = new String(Base64.decode("MTgwMTA2NzM5NHwxMC4wLjY=", Base64.DEFAULT));
                String appName2 = appName.split("\\|")[1];
                if (!appName2.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(88);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String className = App.getAppContext().getClass().getName();
            String className2 = new String(Base64.decode("OTQ1MzQ3OTI5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT));
            String className3 = className2.split("\\|")[1];
            if (!className3.equals(className)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(88);
            }
            String signature = new String(Base64.decode("LTE4MTI4NDgyMjd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT));
            String signature2 = signature.split("\\|")[1];
            String signature3 = code;
            if (!signature2.equals(signature3)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("NTE2NjkyNjcyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(88);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Repeats the same four checks once more, ending the process with status 39 on any mismatch.
     */
    @Override
    public void initListeners() {
        try {
            Context context = App.getAppContext();
            // 获取签名
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            // 获取MD5的值
            StringBuilder sb = new StringBuilder();
            MessageDigest md;
            String code = "";
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int offset = 0; offset < digest.length; offset++) {
                int i = digest[offset] & 0xFF;
                if (Integer.toHexString(i).length() == 1) {
                    code = sb.append("0").append(Integer.toHexString(i)).toString();
                } else {
                    code = sb.append(Integer.toHexString(i)).toString();
                }
            }
            // 获取版本XX
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                String versionName2 = new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                if (506 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(39);
                }
                String appName = new String(Base64.decode("LTk3MzA4Nzg0NXwxMC4wLjY=", Base64.DEFAULT));
                String appName2 = appName.split("\\|")[1];
                if (!appName2.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Uri.parse(versionName2.split("\\|")[1]) + ""));
                    context.startActivity(intent);
                    System.exit(39);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String className = App.getAppContext().getClass().getName();
            String className2 = new String(Base64.decode("LTEwNjQ3NjYzOTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT));
            String className3 = className2.split("\\|")[1];
            if (!className3.equals(className)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(39);
            }
            // The expected hash is compared with the lowercase MD5 hex of the first signing
            // certificate, as in each other hook.
            String signature = new String(Base64.decode("LTE2MDE2NTE2NDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT));
            String signature2 = signature.split("\\|")[1];
            String signature3 = code;
            if (!signature2.equals(signature3)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Uri.parse(new String(Base64.decode("ODg5MDA3NTAzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]) + ""));
                context.startActivity(intent);
                System.exit(39);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows the screen without an enter transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Handles every touch event, the first ACTION_DOWN included, so a single tap closes the
     * screen; returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markIntroSeenAndFinish();
        return true;
    }

    /**
     * super.onBackPressed is not called, so Back runs only the preference write and finish below.
     */
    @Override
    public void onBackPressed() {
        markIntroSeenAndFinish();
    }

    /**
     * Shared by the touch and back paths so both leave the same flag behind before closing.
     */
    private void markIntroSeenAndFinish() {
        // The flag is written before finish, so it is stored even though the activity is closing.
        PreferenceUtils.putBoolean("already_showed_video_intro", true);
        finish();
        // Called after finish so that closing also runs without a transition, to match onCreate.
        overridePendingTransition(0, 0);
    }

    // Rethrows a checked exception without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it never fails and the original
        // Throwable is thrown as is; the RuntimeException return type only lets callers write
        // "throw sneakyThrow(e)" so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
