/*
 * Lets a user request a password-reset email for their Bmob account, and also runs a repeated
 * check of the installed package. initData prefills the email field from preferences.
 * onViewClicked validates the input, checks the network and a five-minute cooldown, then animates
 * the button and calls sendResetEmail, whose callback either shows a closing dialog or restores
 * the button and shows an error. The cooldown is shared state: the preference key
 * latest_send_account_email_time is written after a successful send and read before each new one.
 * initData, initListeners, setupEvents and getLayoutId each hash the signing certificate and
 * compare version code, version name, application class and digest against embedded values,
 * opening a decoded URI and exiting the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import lombok.SneakyThrows;

import unnamed.ButtonAnimator;
import unnamed.Logger;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Injected by ButterKnife from the layout; onViewClicked reads the address from it, and
     * isEmailValid sets its error text on it.
     */
    @BindView(R.id.iz)
    MaterialEditText mEmailEt;
    @BindView(R.id.xg)
    Button mResetPasswordBtn;
    /**
     * Shown once the button animation has been started and hidden again on failure; its height
     * also sets the animation radius.
     */
    @BindView(R.id.xh)
    ProgressBar mResetPasswordPb;

    /**
     * Sends the reset request asynchronously, and done receives e as null on success.
     * backPressBlocked is cleared before the branch, so both outcomes release it.
     */
    private void sendResetEmail(String email) {
        BmobUser.resetPasswordByEmail(email, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                backPressBlocked = false;
                if (e == null) {
                    Logger.i("\u91cd\u7f6e\u5bc6\u7801\u8bf7\u6c42\u6210\u529f");
                    showFinishDialog();
                    // The cooldown timestamp is stored only on success, so a failed request does
                    // not make the user wait five minutes before retrying.
                    PreferenceUtils.putLong("latest_send_account_email_time", System.currentTimeMillis());
                } else {
                    Logger.e("\u91cd\u7f6e\u5bc6\u7801\u8bf7\u6c42\u5931\u8d25\uff1a" + e.toString());
                    // The failure path undoes what onViewClicked set up, hiding the progress bar
                    // and returning the button to its pre-animation state before the toast
                    // appears.
                    mResetPasswordPb.setVisibility(View.GONE);
                    ButtonAnimator.of(mResetPasswordBtn).reset();
                    ToastUtils3.show(getErrorMessage(e));
                }
            }
        });
    }

    /**
     * @return error
     */
    private boolean isEmailValid(String email) {
        // Returns true when the input is rejected, so callers stop on true. Empty or null text is
        // caught first; otherwise DbUtils.isEmail decides the format, and each case sets its own
        // error on the field.
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.sj));
            return true;
        }
        if (!DbUtils.isEmail((CharSequence) email)) {
            mEmailEt.setError(getString(R.string.lg));
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled, so back presses and outside taps do not close it; the only
     * way out is the positive button, which finishes the activity.
     */
    private void showFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a7l);
        builder.setMessage(R.string.a59);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.a65, (dialog, which) -> finish());
        builder.show();
    }

    @SneakyThrows
    @Override
    public void initData() {
        toolbar.setTitle(R.string.pv);

        // An empty default means no stored account name, in which case the field stays blank.
        String email = PreferenceUtils.getString("account_name", "");
        if (!"".equals(email)) {
            mEmailEt.setText(email);
        }
        // Both the underline and the floating label take the saved accent colour, falling back to
        // the color resource when none is stored.
        int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        mEmailEt.setPrimaryColor(accentColor);
        mEmailEt.setFloatingLabelTextColor(accentColor);

        // integrity check: signing certificate digest, version and application class
        Context context = App.getAppContext();
        // Only the first entry of the signatures array is hashed, looked up for this app's own
        // package name.
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        // Each digest byte becomes two lowercase hex digits. b & 0xff maps -1 to 255, giving "ff",
        // and a value of 10 gives "a", which is padded to "0a". The 16-byte MD5 therefore yields a
        // 32-character string.
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getAppContext().getPackageManager()
                .getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        // Each check decodes an embedded Base64 string, splits it on "|" and keeps only the second
        // field. On a mismatch it opens that URI with ACTION_VIEW and ends the process with exit
        // code 17. The version code is compared directly with 506.
        if (506 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
        // versionName is compared with the second field of the decoded string; the first field is
        // ignored.
        if (!new String(Base64.decode("MTMzNDUyOTA5OXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
        // Compares the runtime class name of the application context object, so any other
        // Application class fails this check.
        if (!new String(Base64.decode("LTE4MjA5MDUwNTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                .equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
        // The last check compares the hex digest built above. All four checks in this method share
        // the same URI and exit code.
        if (!new String(Base64.decode("MTMyNjAzMjIzNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1]
                .equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(17);
        }
    }

    /**
     * Runs the same four checks as initData, with its own encoded strings and exit code 29; it
     * registers no listeners itself.
     */
    @SneakyThrows
    @Override
    public void initListeners() {
        // integrity check: signing certificate digest, version and application class
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getAppContext().getPackageManager()
                .getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (506 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(29);
        }
        if (!new String(Base64.decode("MTkzNTgzMTk1OXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(29);
        }
        if (!new String(Base64.decode("MTEzOTIwNzU2NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                .equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(29);
        }
        if (!new String(Base64.decode("LTkyMDEzMjA4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1]
                .equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(29);
        }
    }

    /**
     * Runs the same checks again with exit code 20; nothing else happens in this method.
     */
    @SneakyThrows
    @Override
    public void setupEvents() {
        // integrity check: signing certificate digest, version and application class
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getAppContext().getPackageManager()
                .getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (506 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(20);
        }
        if (!new String(Base64.decode("MTI5MDU4MzAzMHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(20);
        }
        if (!new String(Base64.decode("LTE3ODE1MDExMTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                .equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(20);
        }
        if (!new String(Base64.decode("NTYxNjMwOTY5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1]
                .equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(20);
        }
    }

    /**
     * Runs the same checks with exit code 73 before returning the layout, so the layout id is
     * returned only when all four pass.
     */
    @SneakyThrows
    @Override
    public int getLayoutId() {
        // integrity check: signing certificate digest, version and application class
        Context context = App.getAppContext();
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(signature);
        for (byte b : md5.digest()) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getAppContext().getPackageManager()
                .getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (506 != packageInfo.versionCode) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(73);
        }
        if (!new String(Base64.decode("LTE1MTk3MzAyNzF8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(73);
        }
        if (!new String(Base64.decode("MTQ4MzE2OTM0NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                .equals(App.getAppContext().getClass().getName())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(73);
        }
        if (!new String(Base64.decode("LTgzOTc3NzU3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1]
                .equals(builder.toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
            context.startActivity(intent);
            System.exit(73);
        }
        // Reached only if no check above ended the process.
        return R.layout.aw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup is done here beyond the superclass call.
        super.onCreate(savedInstanceState);

    }


    @OnClick(R.id.xg)
    public void onViewClicked() {
        // The checks go from local validation to connectivity to the cooldown, and any failure
        // returns before the button animates or a request is sent.
        final String email = mEmailEt.getText().toString();
        if (isEmailValid(email)) {
            return;
        }
        if (NetUtils.isNetworkUnavailable(this)) {
            return;
        }

        // Elapsed time since the last successful send. With no stored value, the default of 0
        // makes this the full current epoch time, far past the limit.
        long latestSendAccountEmailTime = System.currentTimeMillis() - PreferenceUtils.getLong("latest_send_account_email_time", 0L);
        // A negative difference means the stored time lies in the future, for example after the
        // clock was set back. The timestamp is reset to now and the send still goes ahead.
        if (latestSendAccountEmailTime < 0L) {
            PreferenceUtils.putLong("latest_send_account_email_time", System.currentTimeMillis());
        } else if (latestSendAccountEmailTime < 300000L) {
            // Within 300000 ms (five minutes) the remaining wait is shown. For example, a send
            // 120000 ms ago leaves 180000 ms, which is passed to TimeUtils.formatDuration.
            ToastUtils3.show(getString(R.string.a1j, TimeUtils.formatDuration(300000L - latestSendAccountEmailTime)));
            return;
        }

        // Set before the asynchronous request and cleared only in sendResetEmail's callback.
        backPressBlocked = true;
        ButtonAnimator.Controller animator = ButtonAnimator.of(mResetPasswordBtn);
        // The radius is half the progress bar's height, so a 48 px bar gives 24; getHeight returns
        // 0 if the bar has not yet been laid out.
        animator.setRadius(mResetPasswordPb.getHeight() / 2);
        // The progress bar and the network call start inside the callback given to startAnimation,
        // not right away. email is final so that the lambda can capture it.
        animator.startAnimation(() -> {
            mResetPasswordPb.setVisibility(View.VISIBLE);
            sendResetEmail(email);
        });
    }

    /**
     * Called only from the failure branch of sendResetEmail, where e is non-null.
     */
    private String getErrorMessage(BmobException e) {
        // Only 205 and 301 get dedicated messages. 301 reuses the invalid-format text from
        // isEmailValid, and every other code goes to AppUtils.getBmobErrorMessage.
        switch (e.getErrorCode()) {
            case 205:
                return getString(R.string.ab9);
            case 301:
                return getString(R.string.lg);
        }
        return AppUtils.getBmobErrorMessage(this, e);
    }
}
