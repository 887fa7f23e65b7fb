package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.BackgroundTaskUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils2;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import androidx.appcompat.app.AlertDialog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import unnamed.Logger;

/**
 * Screen for hiding the launcher icon and choosing the number that opens the app. Several
 * lifecycle overrides also run the same package checks before doing their own work, and each uses
 * its own exit status on a mismatch.
 */
public class HideAppIconActivity extends BaseActivity {
    @BindView(R.id.nh)
    TextView mHideWayBrowserExplanationTv;
    @BindView(R.id.hb)
    TextView mCurrentStartNumberTv;
    @BindView(R.id.hc)
    TextView mCurrentOpenNumberTv2;
    @BindView(R.id.nc)
    Switch mHideAppIconSwitch;
    private String openNumber;

    private void requestPermissions() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem("android.permission.PROCESS_OUTGOING_CALLS", getString(R.string.a33), R.mipmap.e0));
        HiPermission hiPermission = HiPermission.create(this);
        hiPermission.title(getString(R.string.a0f));
        hiPermission.appName(getString(R.string.app_name));
        hiPermission.permissions(permissionItems);
        hiPermission.msg(getString(R.string.xk));
        hiPermission.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Logger.d();
            }

            @Override
            public void onFinish() {
                Logger.d();
                checkUsageState();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.d();
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.d();
            }
        });
    }

    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.a0f));
        builder.setMessage(R.string.a0g);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tw);
        builder.setMessage(R.string.rc);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rf));
        builder.setMessage(R.string.rg);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.hi));
        builder.setMessage(R.string.hj);
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }

    private void loadOpenNumber() {
        // "#1111" is used when nothing has been saved yet, and it satisfies isValidNumber.
        openNumber = PreferenceUtils.getString("open_number", "#1111");
        mCurrentStartNumberTv.setText(getString(R.string.j5, openNumber));
    }

    private void setupSwitchListener() {
        // Turning the switch on does not enable hiding directly. The switch is reset at once, and
        // it becomes checked only through enableHideAppIcon after the permission flow and usage
        // check.
        mHideAppIconSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The resets below and in enableHideAppIcon match the stored state and do nothing.
            if (isChecked == PreferenceUtils.getBoolean("hide_app_icon", false)) return;
            if (isChecked) {
                Logger.d((Object) "checked");
                mHideAppIconSwitch.setChecked(false);
                requestPermissions();
            } else {
                Logger.d((Object) "unchecked");
                PreferenceUtils.putBoolean("hide_app_icon", false);
                boolean openFakeIcon = PreferenceUtils.getBoolean("open_fake_icon", false);
                // Exactly one of the two alias flags is true. With open_fake_icon false the call
                // is (true, false), and with it true the call is (false, true).
                AppUtils.switchAliases(HideAppIconActivity.this, !openFakeIcon, openFakeIcon);
                showHelpDialog();
            }
        });
    }

    /**
     * All three fake-icon flags are cleared so the stored preferences agree with the alias call
     * below, which passes false for both.
     */
    private void enableHideAppIcon() {
        PreferenceUtils.putBoolean("hide_app_icon", true);
        mHideAppIconSwitch.setChecked(true);
        PreferenceUtils.putBoolean("open_fake_icon", false);
        PreferenceUtils.putBoolean("open_fake_calculator_icon", false);
        PreferenceUtils.putBoolean("open_fake_icon_premium", false);
        AppUtils.switchAliases(HideAppIconActivity.this, false, false);
        showTipDialog();
    }

    private void copyToClipboard() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("data", getString(R.string.a97)));
            ToastUtils2.showSnackbar(this, toolbar, getString(R.string.bn));
        }
    }

    @OnLongClick(R.id.a15)
    public boolean onLongClick() {
        copyToClipboard();
        // Returning true consumes the long press, so the click handler for the same view does not
        // also copy.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new thread is started on every resume, so this work runs off the main thread each time
        // the screen returns.
        new Thread(BackgroundTaskUtils::run).start();
    }

    /**
     * Hiding is enabled only if the browser or manage-space entry has been used. The dial entry
     * alone shows a warning and leaves hiding off. If no entry has been used, the switch is reset
     * and an info dialog is shown.
     */
    private void checkUsageState() {
        final boolean USED_DIAL = PreferenceUtils.getBoolean("open_from_dial", false);
        Logger.d((Object) ("isUsedDial: " + USED_DIAL));
        final boolean USED_BROWSER = PreferenceUtils.getBoolean("open_from_browser", false);
        Logger.d((Object) ("isUsedBrowser: " + USED_BROWSER));
        final boolean USED_MANAGE_SPACE = PreferenceUtils.getBoolean("open_from_manage_space", false);
        Logger.d((Object) ("isUsedManageSpace: " + USED_MANAGE_SPACE));

        if (!USED_DIAL && !USED_BROWSER && !USED_MANAGE_SPACE) {
            mHideAppIconSwitch.setChecked(false);
            showInfoDialog();
        } else if (USED_DIAL) {
            if (!USED_BROWSER && !USED_MANAGE_SPACE) showWarningDialog();
            else enableHideAppIcon();
        } else enableHideAppIcon();
    }

    /**
     * The whole string must be 1 to 8 characters drawn only from digits, '#' and '*'. For example
     * "#1111" passes, while "" and "123456789" fail. A null argument throws from the matcher.
     */
    public static boolean isValidNumber(String number) {
        return Pattern.compile("[0-9#*]{1,8}").matcher(number).matches();
    }

    @OnClick({R.id.hb, R.id.a15})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb:
                showOpenNumberDialog();
                break;
            case R.id.a15:
                copyToClipboard();
                break;
        }
    }

    protected void showOpenNumberDialog() {
        View view = getLayoutInflater().inflate(R.layout.dn, null);
        TextInputEditText tiet = view.findViewById(R.id.cg);
        tiet.setText(openNumber);
        // buildInputDialog shows the dialog before returning. The positive button is fetched from
        // the dialog in setupDialogAction, so that call must come after the dialog is shown.
        AlertDialog dialog = buildInputDialog(view);
        setupDialogAction(tiet, dialog);
        KeyboardUtils.showSoftInput(tiet);
    }

    private AlertDialog buildInputDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ct);
        builder.setView(view);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private void setupDialogAction(TextInputEditText tiet, AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // This local shadows the field. The field is refreshed from preferences by
            // loadOpenNumber only after a valid save.
            String openNumber = tiet.getText().toString();
            // Empty input is checked first so it gets an error message. isValidNumber would also
            // reject it, but only with a shake.
            if (openNumber.isEmpty()) {
                showErrorTip(tiet, getString(R.string.sq));
                return;
            }
            if (!isValidNumber(openNumber)) {
                YoYo.with(Techniques.Shake).duration(700).playOn(tiet);
                return;
            }
            PreferenceUtils.putString("open_number", openNumber);
            ToastUtils2.show(getString(R.string.cu));
            loadOpenNumber();
            // The dialog is dismissed only on a successful save. Invalid input leaves it open for
            // correction, because this listener replaces the button's default closing behaviour.
            dialog.dismiss();
        });
    }

    private void showErrorTip(TextInputEditText tiet, String errorTip) {
        tiet.setError(errorTip);
        YoYo.with(Techniques.Shake).duration(700).playOn(tiet);
    }

    @OnClick(2131296775)
    public void onViewClicked() {
        mHideAppIconSwitch.setChecked(!mHideAppIconSwitch.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.rf);
        loadOpenNumber();

        int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        SpannableString spannable = AppUtils.highlightMatches(getString(R.string.a96), getString(R.string.a97), accentColor, 0, 0);
        mHideWayBrowserExplanationTv.setText(spannable);
        // The saved state is applied before the listener is attached, so restoring it does not run
        // the enable or disable logic.
        mHideAppIconSwitch.setChecked(PreferenceUtils.getBoolean("hide_app_icon", false));
        setupSwitchListener();
        mCurrentOpenNumberTv2.setVisibility(View.VISIBLE);
        try {
            // Compares signature hash, version and application class against expected values
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. Signatures beyond index 0 never affect the
            // comparison.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] mdbytes = md.digest();
            // Each digest byte becomes two lowercase hex digits. 0x0A gives "a", padded to "0a",
            // and -1 masked with 0xFF gives 255, which becomes "ff". A 16-byte MD5 digest always
            // yields 32 characters, the same form as the expected value compared below.
            for (int i = 0; i < mdbytes.length; i++) {
                if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & mdbytes[i]));
                } else
                    sb.append(Integer.toHexString(0xFF & mdbytes[i]));
            }
            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                // Both versionCode and versionName must match. Either one differing ends the
                // process.
                if (506 != pInfo.versionCode) {
                    // The expected value is field [1] of the decoded text split on "|". A decoded
                    // string with no "|" throws ArrayIndexOutOfBoundsException, which the outer
                    // catch rethrows through sneakyThrow.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTQ0MDEyMzk1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    // The exit follows startActivity so the intent is sent before the process
                    // ends. Nothing after a failed check in this method runs.
                    System.exit(66);
                }
                if (!new String(Base64.decode("MTgzMTgyODcyM3wxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTQ0MDEyMzk1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(66);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String pn = App.getAppContext().getClass().getName();
            // This compares the runtime class name of the application context, not the package
            // name.
            if (!new String(Base64.decode("LTEyMDcwNjIzMDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(pn)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTQ0MDEyMzk1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(66);
            }
            if (!new String(Base64.decode("LTE3MTE1MDc0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTQ0MDEyMzk1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(66);
            }
        } catch (Exception e) {
            // Any exception in the checks, including a failed lookup or digest, escapes unchecked
            // and aborts initData before the switch listener is attached.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        try {
            // Compares signature hash, version and application class against expected values
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] mdbytes = md.digest();
            for (int i = 0; i < mdbytes.length; i++) {
                if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & mdbytes[i]));
                } else
                    sb.append(Integer.toHexString(0xFF & mdbytes[i]));
            }
            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                if (506 != pInfo.versionCode) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTEyNzkyMjcxNDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(82);
                }
                if (!new String(Base64.decode("MzQ4NjI5NjM3fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTEyNzkyMjcxNDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(82);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String pn = App.getAppContext().getClass().getName();
            if (!new String(Base64.decode("MTU1NzYyNTI3OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(pn)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTEyNzkyMjcxNDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(82);
            }
            if (!new String(Base64.decode("MTQ0MzYzNzU0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTEyNzkyMjcxNDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(82);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        // The layout id is returned only after every check passes. On a mismatch the process exits
        // before the layout is used.
        return R.layout.ay;
    }

    @Override
    public void initListeners() {
        // Same checks as initData, with exit status 61.
        try {
            // Compares signature hash, version and application class against expected values
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] mdbytes = md.digest();
            for (int i = 0; i < mdbytes.length; i++) {
                if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & mdbytes[i]));
                } else
                    sb.append(Integer.toHexString(0xFF & mdbytes[i]));
            }
            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                if (506 != pInfo.versionCode) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MjA3MzgzOTQ4MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(61);
                }
                if (!new String(Base64.decode("LTU5MjY3NTA3fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MjA3MzgzOTQ4MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(61);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String pn = App.getAppContext().getClass().getName();
            if (!new String(Base64.decode("LTE1MzM5MzA1NzJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(pn)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MjA3MzgzOTQ4MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(61);
            }
            if (!new String(Base64.decode("MTQxMDEzNzk0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MjA3MzgzOTQ4MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(61);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void setupEvents() {
        // Same checks as initData, with exit status 27.
        try {
            // Compares signature hash, version and application class against expected values
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] mdbytes = md.digest();
            for (int i = 0; i < mdbytes.length; i++) {
                if (Integer.toHexString(0xFF & mdbytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & mdbytes[i]));
                } else
                    sb.append(Integer.toHexString(0xFF & mdbytes[i]));
            }
            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                if (506 != pInfo.versionCode) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MTgyNTc4MTUwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(27);
                }
                if (!new String(Base64.decode("ODI1NTcyMzczfDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MTgyNTc4MTUwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(browserIntent);
                    System.exit(27);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String pn = App.getAppContext().getClass().getName();
            if (!new String(Base64.decode("MTgyMjU1MjYwNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(pn)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MTgyNTc4MTUwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(27);
            }
            if (!new String(Base64.decode("Njg5MTk0MjM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("MTgyNTc4MTUwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(browserIntent);
                System.exit(27);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
