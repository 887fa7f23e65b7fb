/*
 * Screen where the user sets a recovery email address, which is kept in preferences under
 * "recovery_email". The field is filled from that preference, can be filled from an account chosen
 * in the system account picker, and is checked for being non-empty and email-shaped before it is
 * saved and the screen closes. Each of initData, getLayoutId, initListeners and setupEvents first
 * hashes the app's signing certificate with MD5, then compares the installed versionCode,
 * versionName, application class name and that hash against expected values. On the first mismatch
 * it opens a view intent and ends the process with its own exit code: 22, 33, 29 or 25.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import unnamed.Logger;

/**
 * Set recovery email activity
 */
public class SetRecoverEmailActivity extends BaseActivity {

    /**
     * Single input field: the stored value and a picked account name are written into it, save
     * reads from it, and validation errors are shown on it.
     */
    @BindView(R.id.iz)
    MaterialEditText mEmailEt;

    boolean pickingAccount;

    /**
     * Load recovery email
     */
    private void loadRecoveryEmail() {
        // Defaults to "" when nothing is stored yet, so the field starts empty on first use; the
        // same key is written on save and tested in initData.
        mEmailEt.setText(
                PreferenceUtils.getString("recovery_email", ""));
    }

    /**
     * Check if email is invalid
     *
     * @param emailStr Email string
     * @return Invalid
     */
    private boolean isEmailInvalid(String emailStr) {
        // Null or empty
        if (TextUtils.isEmpty(emailStr)) {
            // Emptiness is tested before format, so an empty or null string gets this message and
            // never the format message below.
            mEmailEt.setError(getString(R.string.sj));
            return true;
        }

        // Only reached with non-empty text; rejection shows a second, separate error message on
        // the field.
        if (!DbUtils.isEmail((CharSequence) emailStr)) {
            mEmailEt.setError(getString(R.string.lg));
            return true;
        }

        return false;
    }

    /**
     * Opens the system account chooser limited to the two listed account types, always prompting
     * even when only one account exists; the chosen account's name comes back through
     * onActivityResult.
     */
    final void chooseAccount() {
        try {
            Intent intent = AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google", "com.google.android.legacyimap"}, true, null,
                    null, null, null);
            // Request code 0 is the value onActivityResult tests, so both must change together.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Any failure to build or start the chooser is only logged, so tapping the button then
            // has no visible effect.
            Logger.d(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or any other request code leaves the field unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if(data == null)
                return;
            // The account name goes into the field without validation; it is only checked when the
            // user saves.
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Logger.d((Object) ("Account Name=" + accountName));
            if (accountName != null)
                mEmailEt.setText(accountName);
        }
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.a1p);

        // Loads the stored address before the emptiness test below, which reads the same
        // preference again.
        loadRecoveryEmail();

        // Set theme
        int accent = PreferenceUtils.getInt("accent_color",
                getResources().getColor(R.color.cr));
        // Uses the user's saved accent colour, falling back to the resource colour, for both the
        // underline and the floating label.
        mEmailEt.setPrimaryColor(accent);
        mEmailEt.setFloatingLabelTextColor(accent);

        // The picker hook is only installed when no address is stored. The listener ignores
        // hasFocus, so each focus change, gained or lost, posts a new DelayedAccountPicker to run
        // 500 ms later.
        if (TextUtils.isEmpty(
                PreferenceUtils.getString("recovery_email", ""))) {
            // Show account picker
            mEmailEt.setOnFocusChangeListener((v, hasFocus) -> new Handler()
                    .postDelayed(new DelayedAccountPicker(this), 500L));
        }

        // Open a page and exit when signature, version or application class do not match
        try {
            // Reads the first signing certificate and hashes it; if the signatures array is empty
            // the index fails and the catch below rethrows.
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder signatureHash = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Each byte becomes two lowercase hex digits, e.g. 0x0A masks to 10, toHexString gives
            // "a" (length 1), so "0" is added first to make "0a"; byte -1 masks to 255 and gives
            // "ff". A 16-byte MD5 digest therefore yields 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    signatureHash.append("0");
                signatureHash.append(Integer.toHexString(0xFF & digest[i]));
            }

            // A second lookup with flags 0 is enough for versionCode and versionName, which need
            // no signatures.
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            // The build must report exactly this versionCode and the versionName checked next. The
            // same pair is repeated in getLayoutId, initListeners and setupEvents, so all four
            // copies have to change together.
            if (506 != packageInfo.versionCode) {
                // Opens a page through the application context, then ends the process at once;
                // exit code 22 marks a failure found in initData.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(22);
            }
            // Each expected value is Base64 text decoded, split on "|" and read from the second
            // field. The pipe is escaped because a bare "|" in a regex matches the empty string
            // and would split between every character.
            if (!new String(Base64.decode("LTE5ODYwMTA3NjF8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(22);
            }
            // Compares against the runtime class name of the application context object, so a
            // different Application subclass fails even when version and signature match.
            if (!new String(Base64.decode("MTkzMTIzMjM5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(22);
            }
            // The computed hash is lowercase hex, so the expected second field must be lowercase
            // to match.
            if (!new String(Base64.decode("LTU5ODIyMDk0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(22);
            }
        } catch (Exception e) {
            // Rethrows package lookup, digest and decoding failures as they are rather than
            // skipping the checks; System.exit above does not throw, so it is never caught here.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * The first id starts the account chooser; the second validates and saves the typed address.
     */
    @OnClick({R.id.zf, R.id.yd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zf:
                pickingAccount = true;
                chooseAccount();
                break;
            case R.id.yd:
                String emailStr = mEmailEt.getText().toString();
                // On invalid input the error is already shown on the field and the screen stays
                // open.
                if (isEmailInvalid(emailStr)) {
                    return;
                }

                // Re-reads the field; it holds the same text as emailStr, which passed validation.
                PreferenceUtils.putString("recovery_email",
                        mEmailEt.getText().toString());

                // Confirms the save before the screen closes.
                ToastUtils3.show(getString(R.string.a6k));

                // Closes the screen only after the address is stored.
                finish();
                break;
        }
    }

    /**
     * Runs the same four checks as initData with its own encoded constants, exiting with 33 on a
     * mismatch, and hands back the layout only when every check passes.
     */
    @Override
    public int getLayoutId() {
        // Open a page and exit when signature, version or application class do not match
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder signatureHash = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    signatureHash.append("0");
                signatureHash.append(Integer.toHexString(0xFF & digest[i]));
            }

            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(33);
            }
            if (!new String(Base64.decode("LTkzNDg5OTgzMnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(33);
            }
            if (!new String(Base64.decode("NTA2MzI5OTI2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(33);
            }
            if (!new String(Base64.decode("MTY4NzM2NjAxNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(33);
            }
            // Only reached after all four comparisons have passed.
            return R.layout.b_;
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Holds no listener setup, only the same four checks with its own encoded constants, ending
     * the process with code 29 on the first mismatch.
     */
    @Override
    public void initListeners() {
        // Open a page and exit when signature, version or application class do not match
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder signatureHash = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    signatureHash.append("0");
                signatureHash.append(Integer.toHexString(0xFF & digest[i]));
            }

            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(29);
            }
            if (!new String(Base64.decode("LTE0MzkxMTUxMjN8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(29);
            }
            if (!new String(Base64.decode("LTI0MjkxMjQxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(29);
            }
            if (!new String(Base64.decode("NzI0NzgwMzAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(29);
            }
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Holds no event setup, only the same four checks with its own encoded constants, ending the
     * process with code 25 on the first mismatch.
     */
    @Override
    public void setupEvents() {
        // Open a page and exit when signature, version or application class do not match
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            StringBuilder signatureHash = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    signatureHash.append("0");
                signatureHash.append(Integer.toHexString(0xFF & digest[i]));
            }

            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(25);
            }
            if (!new String(Base64.decode("NDgyMTEzNjg0fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(25);
            }
            if (!new String(Base64.decode("LTI5OTAxNTE1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(25);
            }
            if (!new String(Base64.decode("MjM4MzA1OTIxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(signatureHash.toString())) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(viewIntent);
                System.exit(25);
            }
        } catch (Exception e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler asks for no throws
        // clause. The cast is erased at runtime, so the original checked exception propagates
        // unchanged. The RuntimeException return type lets callers write "throw
        // rethrowUnchecked(e)", which tells the compiler the catch block never falls through.
        throw (T) thrown;
    }
}
