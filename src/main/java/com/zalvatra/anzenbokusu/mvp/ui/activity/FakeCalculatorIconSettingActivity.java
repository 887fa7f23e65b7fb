/*
 * Runs the screen that turns a calculator-style launcher icon on or off, keeping the choice in
 * PreferenceUtils under "open_fake_calculator_icon" and applying it through
 * AppUtils.switchAppAliases. The open button does not enable anything itself; it starts
 * FakeCalculatorSettingActivity, and enabling happens when a FakeIconOpenEvent reaches onEvent on
 * the default EventBus. The close button disables at once. The fakeIconEnabled field holds the
 * shown state, and updateButtonVisibility shows exactly one of the two buttons from it.
 * getLayoutId, initData, initListeners and setupEvents each repeat the same integrity check before
 * doing their own work, or in place of it.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.FakeIconOpenEvent;

/**
 * Two states matter here: fake icon on, showing only the close button, and off, showing only the
 * open button; help mode hides both.
 */
public class FakeCalculatorIconSettingActivity extends BaseActivity {
    @BindView(R.id.g2)
    Button mCloseFakeIconBtn;
    @BindView(R.id.kp)
    ImageView mFakeIconLogoIv;
    @BindView(R.id.u_)
    Button mOpenFakeIconBtn;
    /**
     * In-memory copy of the stored "open_fake_calculator_icon" flag; read in initData and changed
     * by openFakeIcon, the close click and onResume, each of which refreshes the buttons.
     */
    private boolean fakeIconEnabled;

    /**
     * Informational dialog with a single positive button and no listener, so tapping it only
     * dismisses; the two dialogs below follow the same pattern with other strings.
     */
    private void showOpenFakeIconTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.a09));
        builder.setMessage(R.string.a0b);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void showHideAppIconTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rp);
        builder.setMessage(R.string.rq);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void showCloseFakeIconTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.hg));
        builder.setMessage(R.string.hh);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    /**
     * Sets the field before calling saveFakeIconState, because that method stores the field, not
     * its argument, as the calculator-icon flag.
     */
    private void openFakeIcon() {
        this.fakeIconEnabled = true;
        saveFakeIconState(true);
        showOpenFakeIconTipDialog();
        // Turning the fake icon on clears "hide_app_icon", so the two modes are not left on
        // together; onResume handles the reverse case.
        if (PreferenceUtils.getBoolean("hide_app_icon", false)) {
            PreferenceUtils.putBoolean("hide_app_icon", false);
        }
    }

    private void updateButtonVisibility() {
        if (this.fakeIconEnabled) {
            this.mOpenFakeIconBtn.setVisibility(View.GONE);
            this.mCloseFakeIconBtn.setVisibility(View.VISIBLE);
            return;
        }
        this.mOpenFakeIconBtn.setVisibility(View.VISIBLE);
        this.mCloseFakeIconBtn.setVisibility(View.GONE);
    }

    /**
     * Stores the field value under "open_fake_calculator_icon", clears the two other fake-icon
     * flags, refreshes the buttons and then switches launcher aliases by the enabled argument.
     * Callers keep the field and argument equal by setting the field first.
     */
    private void saveFakeIconState(boolean enabled) {
        PreferenceUtils.putBoolean("open_fake_calculator_icon", this.fakeIconEnabled);
        PreferenceUtils.putBoolean("open_fake_icon", false);
        PreferenceUtils.putBoolean("open_fake_icon_premium", false);
        updateButtonVisibility();
        AppUtils.switchAppAliases(this, enabled);
    }

    /**
     * The extra marks that the settings screen was opened from this screen's open button.
     */
    private void startFakeCalculatorSettings() {
        Intent intent = new Intent(this, FakeCalculatorSettingActivity.class);
        intent.putExtra("extra_open_fake_icon", true);
        startActivity(intent);
    }

    /**
     * Returns R.layout.an only after the integrity check passes; a failing check ends the process
     * inside this method instead.
     */
    @Override
    public int getLayoutId() {
        try {
            // Integrity check: signing certificate digest, version and application class
            Context context = App.getAppContext();
            // Takes the first signing certificate of this package as raw bytes; its MD5 digest is
            // what gets compared further down.
            byte[] bytes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES
            ).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] resultByte = md5.digest();
            // Builds lowercase hex with two characters per byte: masking with 0xFF maps a byte
            // such as -1 to 255, giving "ff", while 10 gives "a", padded to "0a". The 16 digest
            // bytes yield a 32-character string.
            for (byte b : resultByte) {
                if (Integer.toHexString(0xFF & b).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                else
                    sb.append(Integer.toHexString(0xFF & b));
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(), 0
                );
                String version = packageInfo.versionName;
                // Only version code 506 can pass; for that code, versionName must equal the text
                // after the first '|' in the decoded constant. Any other version code fails at
                // once.
                if (506 == packageInfo.versionCode) {
                    // Each constant decodes to text of the form prefix|value, and only index 1
                    // after splitting on '|' is used.
                    if (!(new String(Base64.decode("MzMwMjkyODE2fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(version))) {
                        Intent goToStore = new Intent(Intent.ACTION_VIEW);
                        goToStore.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(goToStore);
                        // On failure, a view intent is started and the process exits. The status
                        // is 10 here, 57 in initData, 13 in initListeners and 60 in setupEvents,
                        // so it shows which method stopped.
                        System.exit(10);
                    }
                } else {
                    // A version code other than 506 takes the same view-intent-and-exit path as a
                    // version name mismatch.
                    Intent goToStore = new Intent(Intent.ACTION_VIEW);
                    goToStore.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(goToStore);
                    System.exit(10);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown so the outer catch turns it into an unchecked throw; a missing package
                // therefore aborts the method rather than skipping the check.
                throw e;
            }
            // Compares the runtime class name of the application context against the decoded
            // value.
            if (!(new String(Base64.decode("LTEzNzA3MjU0Nzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(10);
            }
            // Compares the hex digest built above against the decoded value; the comparison is
            // exact and case-sensitive, matching the lowercase output of Integer.toHexString.
            if (!(new String(Base64.decode("LTE3MjYwNzEwMzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(sb.toString()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("LTYxNjIzODYyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(10);
            }
        } catch (Exception e) {
            // sneakyThrow lets NoSuchAlgorithmException, NameNotFoundException or a runtime
            // failure leave this method without a throws clause.
            throw sneakyThrow(e);
        }
        return R.layout.an;
    }

    @Override
    public void initData() {
        try {
            // Help mode is chosen only by the caller's "extra_help" flag; when it is absent, the
            // screen acts as the normal settings screen.
            boolean isHelp = getIntent().getBooleanExtra("extra_help", false);
            this.toolbar.setTitle(isHelp ? R.string.r8 : R.string.o5);
            // Loads the stored state before the buttons are drawn, so updateButtonVisibility
            // reflects the saved choice.
            this.fakeIconEnabled = PreferenceUtils.getBoolean("open_fake_calculator_icon", false);
            // In help mode, both buttons stay hidden whatever the stored state, and the screen
            // only shows the logo and text.
            if (isHelp) {
                this.mOpenFakeIconBtn.setVisibility(View.GONE);
                this.mCloseFakeIconBtn.setVisibility(View.GONE);
            } else {
                updateButtonVisibility();
            }
            // Integrity check: signing certificate digest, version and application class
            Context context = App.getAppContext();
            // Same check as in getLayoutId with its own constants; it runs after the toolbar and
            // buttons are set, so a failure exits after that setup.
            byte[] bytes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES
            ).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] resultByte = md5.digest();
            for (byte b : resultByte) {
                if (Integer.toHexString(0xFF & b).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                else
                    sb.append(Integer.toHexString(0xFF & b));
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(), 0
                );
                String version = packageInfo.versionName;
                // As in getLayoutId, any version code other than 506 fails the check outright.
                if (506 == packageInfo.versionCode) {
                    if (!(new String(Base64.decode("ODMwNjM5NTJ8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(version))) {
                        Intent goToStore = new Intent(Intent.ACTION_VIEW);
                        goToStore.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(goToStore);
                        System.exit(57);
                    }
                } else {
                    Intent goToStore = new Intent(Intent.ACTION_VIEW);
                    goToStore.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(goToStore);
                    System.exit(57);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Application-class check, failing into the same view-intent-and-exit path.
            if (!(new String(Base64.decode("LTIwNDA4NjM5NDV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(57);
            }
            // Signature-digest check, using the same hex format as built above.
            if (!(new String(Base64.decode("MTExMzIzMzE4MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(sb.toString()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("ODkwNTc3MzQ0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(57);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListeners() {
        try {
            // Integrity check: signing certificate digest, version and application class
            Context context = App.getAppContext();
            // Digest, version and class checks repeat those in getLayoutId, each exiting the
            // process on mismatch.
            byte[] bytes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES
            ).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] resultByte = md5.digest();
            for (byte b : resultByte) {
                if (Integer.toHexString(0xFF & b).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                else
                    sb.append(Integer.toHexString(0xFF & b));
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(), 0
                );
                String version = packageInfo.versionName;
                if (506 == packageInfo.versionCode) {
                    if (!(new String(Base64.decode("LTQwNzUyNjY0MnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(version))) {
                        Intent goToStore = new Intent(Intent.ACTION_VIEW);
                        goToStore.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(goToStore);
                        System.exit(13);
                    }
                } else {
                    Intent goToStore = new Intent(Intent.ACTION_VIEW);
                    goToStore.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(goToStore);
                    System.exit(13);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!(new String(Base64.decode("LTEwOTk3NzA4OTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(13);
            }
            // Signature-digest comparison for this method.
            if (!(new String(Base64.decode("LTg3NjI5NjExMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(sb.toString()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("LTgzMDk0MDc1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(13);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setupEvents() {
        try {
            // Integrity check: signing certificate digest, version and application class
            Context context = App.getAppContext();
            // Repeats the signing-certificate digest, version and class checks with this method's
            // own constants.
            byte[] bytes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES
            ).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] resultByte = md5.digest();
            for (byte b : resultByte) {
                if (Integer.toHexString(0xFF & b).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                else
                    sb.append(Integer.toHexString(0xFF & b));
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(), 0
                );
                String version = packageInfo.versionName;
                if (506 == packageInfo.versionCode) {
                    if (!(new String(Base64.decode("LTE0MDk4OTgxNjh8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(version))) {
                        Intent goToStore = new Intent(Intent.ACTION_VIEW);
                        goToStore.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(goToStore);
                        System.exit(60);
                    }
                } else {
                    Intent goToStore = new Intent(Intent.ACTION_VIEW);
                    goToStore.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(goToStore);
                    System.exit(60);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!(new String(Base64.decode("MTEzNjExNDY0OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(60);
            }
            // Final signature-digest comparison; reaching the end of the method means all checks
            // passed.
            if (!(new String(Base64.decode("MTM5MDE3NjUxM3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(sb.toString()))) {
                Intent goToStore = new Intent(Intent.ACTION_VIEW);
                goToStore.setData(Uri.parse(new String(Base64.decode("MzQzODkzMDMxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(goToStore);
                System.exit(60);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate and unregistering in onDestroy limits FakeIconOpenEvent
        // delivery to this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs openFakeIcon whenever a FakeIconOpenEvent is posted on the default bus while this
     * activity is registered, which persists the state, switches aliases and shows the tip dialog.
     */
    @Subscribe
    public void onEvent(FakeIconOpenEvent event) {
        openFakeIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back with the fake icon on and "hide_app_icon" now set, the fake
        // icon flags are cleared and a tip is shown. Unlike the close button, this path resets
        // preferences and buttons without calling AppUtils.switchAppAliases.
        if (this.fakeIconEnabled && PreferenceUtils.getBoolean("hide_app_icon", false)) {
            showHideAppIconTipDialog();
            this.fakeIconEnabled = false;
            PreferenceUtils.putBoolean("open_fake_calculator_icon", false);
            PreferenceUtils.putBoolean("open_fake_icon", false);
            PreferenceUtils.putBoolean("open_fake_icon_premium", false);
            updateButtonVisibility();
        }
    }

    /**
     * The open and close buttons share one handler bound by view id.
     */
    @OnClick({R.id.u_, R.id.g2})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Ids other than the two bound buttons fall through and return; the open button only
        // starts the settings screen and leaves the state unchanged.
        if (id != R.id.g2) {
            if (id != R.id.u_) {
                return;
            }
            startFakeCalculatorSettings();
            return;
        }
        // Field first, then save, so the stored flag and the alias switch both receive false.
        this.fakeIconEnabled = false;
        saveFakeIconState(false);
        showCloseFakeIconTipDialog();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, and T is inferred as RuntimeException at the
        // call site, so checked exceptions pass through undeclared. The RuntimeException return
        // type lets callers write throw, so the compiler treats that path as ending there.
        throw (T) thrown;
    }
}
