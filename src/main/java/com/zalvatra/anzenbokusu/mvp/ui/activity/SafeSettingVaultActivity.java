/*
 * A settings screen that stores two choices as integer preferences, the screen-off action and the
 * temp-file delete mechanism, and opens other setting screens when their rows are tapped. Each
 * choice dialog writes the picked index and then refreshes its TextView. The label is always read
 * back from the stored preference through a switch, so the dialog item order and the switch cases
 * must stay in step. The four overridden methods getLayoutId, initData, initListeners and
 * setupEvents also each run the same package checks against encoded constants, and they call
 * System.exit with their own status when a check fails. Checked exceptions from those checks are
 * rethrown unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class SafeSettingVaultActivity extends BaseActivity {


    /**
     * Shows the label for the stored "screen_off_action" value; only refreshScreenOffActionText
     * writes to it after binding.
     */
    @BindView(R.id.hd)
    TextView mCurrentScreenOffActionTv;
    /**
     * Shows the label for the stored "temp_file_delete_mechanism" value; only
     * refreshTempFileDeleteMechanismText writes to it.
     */
    @BindView(R.id.a22)
    TextView mTempFileDeleteMechanismTv;

    /**
     * Builds a two-item single-choice dialog; the position of each item is the value saved, so
     * index 0 and 1 here must match cases 0 and 1 in getTempFileDeleteMechanismText.
     */
    private void showTempFileDeleteMechanismDialog() {
        String[] items = {getString(R.string.vt), getString(R.string.mp)};
        // Default 0 matches the default in getTempFileDeleteMechanismText, so on a fresh install
        // the checked item and the label agree.
        int selectIndex = PreferenceUtils.getInt("temp_file_delete_mechanism", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.a_b).
                        items(items)
                .itemsCallbackSingleChoice(selectIndex, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // The clicked position is stored unchanged; picking the second item stores 1,
                    // which the switch then maps back to the same string.
                    PreferenceUtils.putInt("temp_file_delete_mechanism", which);
                    // Refreshes at once so the row label follows the new value without reopening
                    // the screen.
                    refreshTempFileDeleteMechanismText();
                    // Returning true from the MaterialDialogs single-choice callback lets the
                    // selection be accepted.
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }


    /**
     * Three-item version of the same pattern; indices 0, 1 and 2 must line up with the cases in
     * getScreenOffActionText.
     */
    private void showScreenOffActionDialog() {
        String[] items = {getString(R.string.xv), getString(R.string.vq), getString(R.string.a5s)};
        // Default 1 pre-selects the middle item, and getScreenOffActionText uses the same default
        // so both agree when nothing is stored yet.
        int selectIndex = PreferenceUtils.getInt("screen_off_action", 1);
        new MaterialDialog.Builder(this)
                .title(R.string.a6n).
                        items(items)
                .itemsCallbackSingleChoice(selectIndex, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Stores 0, 1 or 2 straight from the clicked position.
                    PreferenceUtils.putInt("screen_off_action", which);
                    refreshScreenOffActionText();
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Reads the preference again rather than using the dialog's value, so the label always
     * reflects what was stored.
     */
    private void refreshTempFileDeleteMechanismText() {
        mTempFileDeleteMechanismTv.setText(getTempFileDeleteMechanismText());
    }

    /**
     * Same read-back approach for the screen-off action label.
     */
    private void refreshScreenOffActionText() {
        mCurrentScreenOffActionTv.setText(getScreenOffActionText());
    }

    /**
     * Maps the stored int to its label; any value outside 0 and 1, say a stored 5, falls to the
     * default and shows an empty string.
     */
    private String getTempFileDeleteMechanismText() {
        int action = PreferenceUtils.getInt("temp_file_delete_mechanism", 0);
        switch (action) {
            case 0:
                return getString(R.string.vt);
            case 1:
                return getString(R.string.mp);
            default:
                return "";

        }
    }

    private String getScreenOffActionText() {
        // Absent preference reads as 1, the second label.
        int action = PreferenceUtils.getInt("screen_off_action", 1);
        switch (action) {
            case 0:
                return getString(R.string.xv);
            case 1:
                return getString(R.string.vq);
            case 2:
                return getString(R.string.a5s);
            // Values outside 0 to 2 leave the label blank instead of throwing.
            default:
                return "";
        }
    }

    // Integrity check: compares signature MD5, version and application class; on mismatch opens a page and exits
    @Override
    public int getLayoutId() {
        // The inner catch rethrows Exception unchanged; the outer catch routes every Throwable
        // through sneakyThrow so checked exceptions such as NameNotFoundException or
        // NoSuchAlgorithmException escape a method that declares none.
        try {
            try {
                Context context = App.getAppContext();
                // GET_SIGNATURES fills packageInfo.signatures; only the first entry is hashed
                // below.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] buffer = packageInfo.signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                // MD5 of the certificate bytes gives 16 bytes, turned into hex next.
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.reset();
                m.update(buffer);
                byte[] datas = m.digest();
                // Masks each byte with 0xFF to get 0 to 255 and pads single digits; for example
                // byte -16 gives "f0" and byte 7 gives "7", padded to "07", so 16 bytes always
                // give 32 lowercase hex chars.
                for (int i = 0; i < datas.length; i++) {
                    if (Integer.toHexString(0xFF & datas[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & datas[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & datas[i]));
                    }
                }
                try {
                    // Fetched again with flags 0 because only versionName and versionCode are
                    // needed here.
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = pi.versionName;
                    int code = pi.versionCode;
                    // Any version code other than 506 fails this check.
                    if (506 != code) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each encoded constant decodes to text holding a '|' separator; index 1
                        // of the split, the part after the first pipe, is used, here as the URI to
                        // view.
                        intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        // Exits with status 75 after starting the view, so this method's exits can
                        // be told apart from initData (85), initListeners (53) and setupEvents
                        // (58).
                        System.exit(75);
                    }
                    // Expected version name taken from index 1 of the decoded text;
                    // c.equals(version) is also false when versionName is null, which leads to the
                    // exit path.
                    String c = new String(Base64.decode("LTExNDcwMDI3NjB8MTAuMC42", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")];
                    if (!c.equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(75);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    // Rethrown as-is; the outer handlers turn it into an unchecked throw.
                    throw e;
                }
                String packageNameText = "MTQ4MDE0MTIyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
                String packageTemp1 = new String(Base64.decode(packageNameText, Base64.DEFAULT));
                // The class-name constant uses the same split, index 1 after the pipe.
                String packageName = packageTemp1.split("\\|")[Integer.parseInt("1")];
                // Compares the exact runtime class name of the application context, so a subclass
                // or a different Application class fails.
                if (!packageName.equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(75);
                }
                // The comparison is case-sensitive, so it relies on the lowercase hex that
                // Integer.toHexString produces above.
                if (!new String(Base64.decode("NTcxNjAzMTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTMwMTU1MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(75);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow is declared to return RuntimeException only so this throw statement
            // compiles; it never returns normally.
            throw sneakyThrow(throwable);
        }
        // Reached only when no check exited, so the layout id is returned only after all four
        // pass.
        return R.layout.bd;
    }


    @Override
    public void initData() {
        try {
            // Title and both labels are set before the checks run, so the screen is populated even
            // if a check then exits.
            toolbar.setTitle(getString(R.string.a6f));
            // Shows the stored screen-off action right away, before any dialog is opened.
            refreshScreenOffActionText();
            refreshTempFileDeleteMechanismText();
            // These are the same four checks as in getLayoutId with their own encoded constants,
            // exiting with status 85 on any mismatch.
            try {
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] buffer = packageInfo.signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.reset();
                m.update(buffer);
                byte[] datas = m.digest();
                for (int i = 0; i < datas.length; i++) {
                    if (Integer.toHexString(0xFF & datas[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & datas[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & datas[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = pi.versionName;
                    int code = pi.versionCode;
                    // Same version code 506 as in getLayoutId; the exit status here is 85.
                    if (506 != code) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                    // Different encoded text from getLayoutId, with the expected version taken
                    // from index 1 after the pipe in the same way.
                    String c = new String(Base64.decode("LTI3MTg3MTM3OXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")];
                    if (!c.equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    throw e;
                }
                // Same class-name check, with its own encoded constant.
                String packageNameText = "LTIwODI1OTAyMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
                String packageTemp1 = new String(Base64.decode(packageNameText, Base64.DEFAULT));
                String packageName = packageTemp1.split("\\|")[Integer.parseInt("1")];
                if (!packageName.equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(85);
                }
                if (!new String(Base64.decode("LTExMTE1MjMzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTY2NjAyNTA1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(85);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            // Rethrows unchecked in the same way as getLayoutId.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListeners() {
        try {
            try {
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] buffer = packageInfo.signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.reset();
                m.update(buffer);
                byte[] datas = m.digest();
                for (int i = 0; i < datas.length; i++) {
                    if (Integer.toHexString(0xFF & datas[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & datas[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & datas[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = pi.versionName;
                    int code = pi.versionCode;
                    // Fails when the version code is not 506.
                    if (506 != code) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(53);
                    }
                    String c = new String(Base64.decode("NDE2MjkyMjUzfDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")];
                    if (!c.equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(53);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    throw e;
                }
                // Own encoded class-name constant, read from index 1 after the pipe.
                String packageNameText = "LTExODk4NTU4MTJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
                String packageTemp1 = new String(Base64.decode(packageNameText, Base64.DEFAULT));
                String packageName = packageTemp1.split("\\|")[Integer.parseInt("1")];
                if (!packageName.equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(53);
                }
                // Certificate digest compared with this method's own constant.
                if (!new String(Base64.decode("MjAwNjUxNzg1MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTczMTk5NjQyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(53);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Unchecked rethrow, as in the other three methods.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs the checks once more, exiting with 58 on failure; it sets up nothing else.
     */
    @Override
    public void setupEvents() {
        try {
            try {
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] buffer = packageInfo.signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.reset();
                m.update(buffer);
                byte[] datas = m.digest();
                for (int i = 0; i < datas.length; i++) {
                    if (Integer.toHexString(0xFF & datas[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & datas[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & datas[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String version = pi.versionName;
                    int code = pi.versionCode;
                    // Same version code check, with exit status 58.
                    if (506 != code) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(58);
                    }
                    String c = new String(Base64.decode("MTY5MTI1Mzk0NXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")];
                    if (!c.equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                                "1")]));
                        context.startActivity(intent);
                        System.exit(58);
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    throw e;
                }
                // Own encoded class-name constant for this method.
                String packageNameText = "LTExMDkwOTExMjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
                String packageTemp1 = new String(Base64.decode(packageNameText, Base64.DEFAULT));
                String packageName = packageTemp1.split("\\|")[Integer.parseInt("1")];
                if (!packageName.equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(58);
                }
                // Digest comparison, again case-sensitive on the lowercase hex.
                if (!new String(Base64.decode("LTQ3NTE2MTExfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[Integer.parseInt("1")].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEwNzYzNTk4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[Integer.parseInt(
                            "1")]));
                    context.startActivity(intent);
                    System.exit(58);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Unchecked rethrow of any failure in the checks.
            throw sneakyThrow(throwable);
        }

    }

    /**
     * ButterKnife routes taps on these five view ids here; an id added to the array also needs a
     * case below, or the tap does nothing.
     */
    @OnClick({R.id.x3, R.id.z_, R.id.a4w, R.id.yi, R.id.a21})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.x3:
                // Opens the screen through the base helper, with no extras.
                openActivity(SetRecoverEmailActivity.class);
                break;
            case R.id.z_:
                // Built by hand, unlike the other entries, so the boolean extra "extra_alter" can
                // be set to true.
                Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
                intent.putExtra("extra_alter", true);
                startActivity(intent);
                break;
            case R.id.a4w:
                // Opens the screen through the base helper, with no extras.
                openActivity(UnlockModeSettingActivity.class);
                break;
            case R.id.yi:
                // The dialog saves the choice itself and updates mCurrentScreenOffActionTv.
                showScreenOffActionDialog();
                break;
            case R.id.a21:
                // The dialog saves the choice itself and updates mTempFileDeleteMechanismTv.
                showTempFileDeleteMechanismDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no cast happens and the original
        // throwable propagates with its own type and stack trace.
        throw (T) thrown;
    }

}
