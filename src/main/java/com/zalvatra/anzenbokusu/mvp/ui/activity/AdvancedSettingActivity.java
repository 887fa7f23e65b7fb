/*
 * Shows an advanced-settings screen with two switches, screenshot blocking and install defense,
 * and status text for the mock-space and intruder-shoot features, and opens each of those
 * features' screens when its row is tapped. The state they share is the set of PreferenceUtils
 * boolean keys. The switch listeners write them, and onResume reads them back into the status
 * texts. Each of the four BaseActivity hooks (initData, setupEvents, initListeners, getLayoutId)
 * runs the same integrity check. It compares the first signing certificate's hex digest, the
 * version code and name, and the application class name against constants. On any mismatch it
 * starts a VIEW intent and ends the process with a status that differs per hook.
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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.utils.AccessibilityUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class AdvancedSettingActivity extends BaseActivity {

    /**
     * Mirrors the "screenshots_forbid" preference. onResume makes it touchable only for VIP users,
     * but onClick can still flip it through setChecked.
     */
    @BindView(R.id.yl)
    Switch mScreenshotsForbidSwitch;
    /**
     * Row bound to R.id.o3. initData hides it, so while it is GONE the o3 case in onClick receives
     * no taps.
     */
    @BindView(R.id.o3)
    RelativeLayout mInstallDefendGroup;
    @BindView(R.id.o4)
    View mInstallDefendLine;
    /**
     * Mirrors the "install_defend" preference. Every change, user or programmatic, goes through
     * applyInstallDefend.
     */
    @BindView(R.id.o5)
    Switch mInstallDefendSwitch;
    @BindView(R.id.ha)
    TextView mCurrentMockSpaceStatusTv;
    @BindView(R.id.h7)
    TextView mCurrentIntruderShootStatusTv;

    /**
     * Shows R.string.ci when either the gesture-password flag or the number-password flag is true,
     * and R.string.yi otherwise. Both default to false, so an unset preference shows yi.
     */
    private void updateMockSpaceStatus() {
        mCurrentMockSpaceStatusTv.setText(getString(PreferenceUtils.getBoolean("open_mock_space_gesture_password", false) ||
                PreferenceUtils.getBoolean("open_mock_space_number_password", false) ? R.string.ci : R.string.yi));
    }


    /**
     * Same pattern with the single "intruder_shoot" key, which also defaults to false.
     */
    private void updateIntruderShootStatus() {
        mCurrentIntruderShootStatusTv.setText(getString(PreferenceUtils.getBoolean("intruder_shoot", false) ? R.string.ci : R.string.yi));
    }

    /**
     * The stored state is applied before the listener is attached, so this initial setChecked
     * writes no preference and shows no toast.
     */
    private void initScreenshotsForbidSwitch() {
        mScreenshotsForbidSwitch.setChecked(PreferenceUtils.getBoolean("screenshots_forbid", false));
        mScreenshotsForbidSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            // Also runs for the programmatic toggle in onClick, so every state change, not only
            // direct taps, shows R.string.gm and saves the value.
            ToastUtils3.show(getString(R.string.gm));
            PreferenceUtils.putBoolean("screenshots_forbid", checked);
        });
    }

    /**
     * The listener is set after the initial state for the same reason as the screenshot switch.
     * applyInstallDefend may call setChecked(false) on this same switch, which runs this listener
     * again with checked false.
     */
    private void initInstallDefendSwitch() {
        mInstallDefendSwitch.setChecked(PreferenceUtils.getBoolean("install_defend", false));
        mInstallDefendSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            applyInstallDefend(mInstallDefendSwitch, checked, "install_defend",
                    getString(R.string.sz),
                    "install_defend_need_running_prompt");
        });
    }

    /**
     * Sets up the UI first and then runs the integrity check. A failed check ends the process
     * after the switches are already initialised.
     */
    @Override
    public void initData() {
        toolbar.setTitle(getString(R.string.bu));
        initInstallDefendSwitch();
        initScreenshotsForbidSwitch();
        // Both the install-defense row and its divider are hidden, so the install switch cannot be
        // reached from this screen.
        mInstallDefendGroup.setVisibility(View.GONE);
        mInstallDefendLine.setVisibility(View.GONE);
        // Integrity check: signing certificate, version and application class; on mismatch open the statement page and exit
        try {
            Context context = App.getAppContext();
            // GET_SIGNATURES is needed to fill the signatures array, and only the first
            // certificate is hashed. The later lookup with flags 0 still carries versionCode and
            // versionName.
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            // Builds lowercase hex. The byte is masked with 0xff so negative bytes become 0 to
            // 255. For example, byte -1 gives 255, which gives "ff". toHexString gives one digit
            // below 16, hence the padding: byte 10 gives "a", which becomes "0a". The 16 digest
            // bytes give 32 characters.
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code must equal 506 exactly. Any other value, higher or lower, takes the
            // exit path.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // split takes a regex, so the bar is escaped. An unescaped "|" would match the
                // empty string and split between every character. Index 1 is the text after the
                // first bar, and a string with no bar would throw ArrayIndexOutOfBoundsException
                // into the catch below.
                intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // This copy of the check exits with status 52. The copies in setupEvents,
                // initListeners and getLayoutId use 34, 9 and 64, so the status shows which copy
                // stopped the app.
                System.exit(52);
            }
            // equals is called on the decoded constant, so a null versionName compares unequal and
            // takes the exit path instead of throwing.
            if (!new String(Base64.decode("MTYyOTU3NDAyMnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            // Compares the runtime class name of the application context object, so a different
            // Application subclass fails even with a matching signature and version.
            if (!new String(Base64.decode("MTUwNTkyMzMxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            // The comparison is case-sensitive, and the builder only produces lowercase digits, so
            // the expected text must also be lowercase to ever match.
            if (!new String(Base64.decode("MjMzOTc5OTgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException, NoSuchAlgorithmException or a bad split,
            // escapes unchecked. Writing it as "throw rethrow(e)" lets the compiler see the catch
            // block end in a throw.
            throw rethrow(e);
        }
    }

    /**
     * Repeats the check from initData with its own encoded constants and exit status 34. A change
     * to the expected version, class or certificate must be made in all four copies, or the
     * unchanged copies will end the process.
     */
    @Override
    public void setupEvents() {
        // Integrity check: signing certificate, version and application class; on mismatch open the statement page and exit
        try {
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Same versionCode test as in initData. A mismatch here opens the page and exits with
            // 34.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTE5OTAyNTc1MTR8MTAuMC42", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            // The class-name constant here is encoded separately from the other copies, though it
            // is compared in the same way.
            if (!new String(Base64.decode("LTY4MzI4Mzk1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTkwNjkzMjg1OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
        } catch (Exception e) {
            // Same unchecked rethrow as in initData, so checked lookup exceptions leave this hook
            // uncaught.
            throw rethrow(e);
        }
    }

    /**
     * Third copy of the check, exiting with status 9 on any of the four mismatches.
     */
    @Override
    public void initListeners() {
        // Integrity check: signing certificate, version and application class; on mismatch open the statement page and exit
        try {
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            // Version-name comparison. The decoded constant's text after the first bar must equal
            // versionName exactly.
            if (!new String(Base64.decode("MTkzNTc0MjEyNHwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("LTEyODk0MzkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            // Certificate comparison against the hex built above from this method's own digest.
            if (!new String(Base64.decode("LTEwNDA5MTYxMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the layout only after all four checks pass, so a mismatch ends the process before
     * any layout id is handed back.
     */
    @Override
    public int getLayoutId() {
        // Integrity check: signing certificate, version and application class; on mismatch open the statement page and exit
        try {
            Context context = App.getAppContext();
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            if (!new String(Base64.decode("LTM0NTIxMTY2N3wxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            if (!new String(Base64.decode("NzU2MzQyNDMzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            if (!new String(Base64.decode("LTEyNDk0MzMzMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(64);
            }
            // Reached only when no exit branch ran.
            return R.layout.a8;
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Handles taps on four view ids. The toggle cases act through the switch listeners and so
     * never write preferences directly.
     */
    @OnClick({R.id.o6, R.id.sd, R.id.o3, R.id.yj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yj:
                // Turning blocking off is always allowed. Turning it on needs isAllowed to
                // return true, otherwise the switch keeps its state. The switch listener then
                // saves the new value.
                if(mScreenshotsForbidSwitch.isChecked() || isAllowed(getString(R.string.a6s), "free_use_feature_screen_shoot_forbid")){
                    mScreenshotsForbidSwitch.setChecked(!mScreenshotsForbidSwitch.isChecked());
                }

                break;
            case R.id.sd:
                // MockSpaceActivity and IntruderShootActivity can change the flags shown here.
                // onResume refreshes the status texts when the user comes back.
                openActivity(MockSpaceActivity.class);
                break;
            case R.id.o6:
                openActivity(IntruderShootActivity.class);
                break;
            case R.id.o3:
                // Flipping the switch runs its listener, which sends the new value through
                // applyInstallDefend.
                mInstallDefendSwitch.setChecked(!mInstallDefendSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rereads both status flags on every return to the screen, so changes made in the sub-screens
     * appear without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateIntruderShootStatus();
        updateMockSpaceStatus();

        // setClickable only blocks touches on the switch widgets themselves. The setChecked calls
        // in onClick and applyInstallDefend still change them.
        mInstallDefendSwitch.setClickable(AppUtils.isVipUser());
        mScreenshotsForbidSwitch.setClickable(AppUtils.isVipUser());
    }

    /**
     * Enabling needs the accessibility service. Without it, the switch is turned back off and the
     * system settings are opened instead. The hint and promptKey are passed only to
     * AppUtils.showPermissionDialog on a successful enable.
     */
    private void applyInstallDefend(Switch switchCpt, boolean isChecked, String key, String hint, String promptKey) {
        Logger.d(isChecked);
        if (isChecked) {
            if (!AccessibilityUtils.isServiceEnabled(this)) {
                // Calling setChecked(false) on the switch runs its listener again with false. For
                // example, turning the switch on with the service disabled first writes false to
                // the key and calls loadInstallDefend, and only then opens the settings.
                switchCpt.setChecked(false);
                Logger.d("没有开启辅助功能");
                AccessibilityUtils.openServiceSettings(this);
            } else {
                // The preference is written before loadInstallDefend, so the service reads the new
                // value.
                PreferenceUtils.putBoolean(key, true);
                AppProbService.loadInstallDefend();
                AppUtils.showPermissionDialog(this, hint, promptKey);
            }
        } else {
            // Disabling needs no service check. It stores false and has AppProbService reload, so
            // the service stops acting on the old value.
            PreferenceUtils.putBoolean(key, false);
            AppProbService.loadInstallDefend();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. At
        // the call sites T is inferred as RuntimeException, which is why no throws clause is
        // needed, and the method never returns normally.
        throw (T) thrown;
    }
}
