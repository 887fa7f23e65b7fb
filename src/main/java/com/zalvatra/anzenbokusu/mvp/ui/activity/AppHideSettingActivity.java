/*
 * Backs the settings screen for hidden apps: most option rows open a single-choice dialog whose
 * chosen index is written to PreferenceUtils and then read back to refresh that row's label.
 * Launcher shortcuts to the two hide-all screens are created with a ShortcutManager pin request on
 * API 26 and later, and with an install-shortcut broadcast below that. Unhiding every app runs on
 * an I/O thread and reports back on the main thread through a progress dialog and a snackbar. The
 * layout, data, listener and event hooks also call checkIntegrity, which ends the process when the
 * installed package does not match encoded expectations.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import unnamed.AppsChangedEvent;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.SafeDataManager;
import com.zalvatra.anzenbokusu.utils.AppSettings;

/**
 * Screen for hide-related settings; views are injected by ButterKnife from the layout returned by
 * getLayoutId.
 */
public class AppHideSettingActivity extends BaseActivity {

    @BindView(R.id.h8)
    TextView mCurrentLockDelayStatusTv;
    @BindView(R.id.h0)
    TextView mCurrentAutoHideConditionTv;
    /**
     * Toggle for the stored "shortcut_mark" flag; only wired up below API 26.
     */
    @BindView(R.id.zs)
    Switch mShortcutMarkSwitch;
    @BindView(R.id.zr)
    LinearLayout mShortcutMarkParent;
    /**
     * Divider shown and hidden together with mLockDelayGroup.
     */
    @BindView(R.id.pg)
    View mLockDelayGroupDv;
    /**
     * Lock-delay row; it is also a click target that opens the lock-delay dialog.
     */
    @BindView(R.id.pf)
    RelativeLayout mLockDelayGroup;
    @BindView(R.id.hh)
    TextView mCurrentSortModeTv;

    /**
     * Fills every status label from stored preferences, then runs the integrity check with this
     * hook's own encoded values and exit code 62.
     */
    @Override
    public void initData() {
        toolbar.setTitle(R.string.d4);
        // From API 26 the whole shortcut-mark row is hidden and its switch gets no listener, so
        // the preference keeps whatever value it last had.
        if (Build.VERSION.SDK_INT >= 26) {
            mShortcutMarkParent.setVisibility(View.GONE);
        } else {
            mShortcutMarkSwitch.setChecked(PreferenceUtils.getBoolean("shortcut_mark", true));
            // Every change of the switch, including the programmatic toggle from onClick, is
            // written straight to the preference.
            mShortcutMarkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                Logger.d("shortcut mark：" + isChecked);
                PreferenceUtils.putBoolean("shortcut_mark", isChecked);
            });
        }
        updateSortModeText();
        updateAutoHideStatus();
        updateLockDelayStatus();
        checkIntegrity("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTEwMDM4Mjg3MjN8MTAuMC42",
                "LTE2Nzk4MzY5NTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTExODI3MTM2Mjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                62);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public void initListeners() {
        // Runs the integrity check with this hook's encoded values and exit code 24.
        checkIntegrity("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE2NjI0NjY2MnwxMC4wLjY=",
                "NTUyNjI2ODY2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTI5NTE0NjQxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                24);
    }

    @Override
    public void setupEvents() {
        // Runs the integrity check with this hook's encoded values and exit code 41.
        checkIntegrity("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTUyODYwNTk4N3wxMC4wLjY=",
                "LTg2NDYzNTI2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTM2MDYwNjMzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                41);
    }

    @Override
    public int getLayoutId() {
        // Checks integrity with exit code 35 before handing back the layout resource.
        checkIntegrity("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTk5NzUxMjY0NXwxMC4wLjY=",
                "MTczNDc4Mzc5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTYyNDQ3OTcyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                35);
        return R.layout.a_;
    }

    // Compares the signing certificate MD5, version and application class with the encoded values;
    // on any mismatch opens the encoded link and exits with the given code
    private void checkIntegrity(String linkData, String versionData, String appClassData, String signatureData,
            int exitCode) {
        try {
            Context context = App.getAppContext();
            // Only the first signing certificate is hashed.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            // Builds a lowercase hex string two characters per digest byte: b & 0xff turns a
            // signed byte such as -1 into 255, giving "ff", and a value such as 10 gives "a",
            // which the padding below turns into "0a"; the 16-byte MD5 digest therefore always
            // yields 32 characters.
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
            // The version code must equal the fixed constant 506.
            if (506 != packageInfo.versionCode) {
                // openLinkAndExit ends the process, so once one check fails none of the later
                // comparisons run.
                openLinkAndExit(context, linkData, exitCode);
            }
            if (!decodeField(versionData).equals(versionName)) {
                openLinkAndExit(context, linkData, exitCode);
            }
            // Compares against the runtime class of the application context, so a replaced
            // Application subclass fails this check.
            if (!decodeField(appClassData).equals(App.getAppContext().getClass().getName())) {
                openLinkAndExit(context, linkData, exitCode);
            }
            if (!decodeField(signatureData).equals(builder.toString())) {
                openLinkAndExit(context, linkData, exitCode);
            }
        } catch (Exception e) {
            // Any failure, such as a missing package, an unavailable digest or an encoded field
            // without a "|" separator, is rethrown as the original throwable without wrapping.
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts a view intent for the decoded link from the application context and then terminates
     * the VM with exitCode, without waiting for the started activity.
     */
    private void openLinkAndExit(Context context, String linkData, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(linkData)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Decodes a Base64 "prefix|value" pair and returns the value part
    private static String decodeField(String data) {
        // Takes the text after the first "|"; input with no separator makes index 1 out of range
        // and throws.
        return new String(Base64.decode(data, Base64.DEFAULT)).split("\\|")[1];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shows an explanation before creating the shortcut unless the user earlier chose not to see
     * it again.
     */
    private void promptAndCreateShortcut(boolean isFake) {
        if (PreferenceUtils.getBoolean("shortcut_permission_not_need_prompt", false)) {
            createShortcut(isFake);
            return;
        }
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
        customizeDialog.setTitle(R.string.a_s);
        customizeDialog.setMessage(getString(R.string.xo, getString(R.string.zm)));
        // Both buttons create the shortcut; the negative one also stores the skip flag so later
        // calls go straight to createShortcut.
        customizeDialog.setPositiveButton(R.string.a65, (dialog, which) -> createShortcut(isFake));
        customizeDialog.setNegativeButton(R.string.yq, (dialogInterface, i) -> {
            PreferenceUtils.putBoolean("shortcut_permission_not_need_prompt", true);
            createShortcut(isFake);
        });
        // Not cancelable, so the dialog closes only through one of its buttons.
        customizeDialog.setCancelable(false);
        customizeDialog.create().show();
    }

    private void createShortcut(boolean isFake) {
        if (Build.VERSION.SDK_INT >= 26) {
            requestPinShortcut(isFake);
        } else {
            sendInstallShortcutBroadcast(isFake);
        }
    }

    /**
     * Stores the sort mode as a boolean: item 1 means drag order, item 0 the other mode, and the
     * preselected item is derived the same way.
     */
    private void showSortModeDialog() {
        String[] items = new String[]{getString(R.string.a8o), getString(R.string.l8)};
        new MaterialDialog.Builder(this)
                .title(R.string.a8r)
                .items(items)
                .itemsCallbackSingleChoice(PreferenceUtils.getBoolean("app_hide_sort_mode_drag", false) ? 1 : 0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Returning true from the callback accepts the selection; the label and a
                    // toast are refreshed right away.
                    PreferenceUtils.putBoolean("app_hide_sort_mode_drag", 1 == which);
                    updateSortModeText();
                    ToastUtils3.show(getString(R.string.gm));
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void updateSortModeText() {
        mCurrentSortModeTv.setText(getString(PreferenceUtils.getBoolean("app_hide_sort_mode_drag", false) ? R.string.l8 : R.string.a8o));
    }

    /**
     * Pin request path for API 26 and later; when the manager is missing or pinning is
     * unsupported, nothing happens and no message is shown.
     */
    private void requestPinShortcut(boolean isFake) {
        try {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(this, isFake ? HideAllFakeShortCutActivity.class : HideAllShortCutActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                Bitmap bitmap = isFake
                        ? BitmapFactory.decodeResource(getResources(), R.mipmap.db)
                        : BitmapFactory.decodeResource(getResources(), R.mipmap.da);
                // Fixed ids "1001" for the fake screen and "1002" for the real one, so repeated
                // requests refer to the same shortcut per variant.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, isFake ? "1001" : "1002")
                        .setIcon(Icon.createWithBitmap(bitmap))
                        .setShortLabel(getString(isFake ? R.string.zk : R.string.zm))
                        .setIntent(intent)
                        .build();
                // Callback intent points at MyReceiver, which only logs; FLAG_UPDATE_CURRENT
                // reuses one PendingIntent for both variants.
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.show(getString(R.string.mh, e.toString() + getString(R.string.aay)));
        }
    }

    /**
     * Legacy launcher broadcast used below API 26; "duplicate" false asks the launcher not to add
     * a second copy.
     */
    private void sendInstallShortcutBroadcast(boolean isFake) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(isFake ? R.string.zk : R.string.zm));
        Parcelable icon = BitmapFactory.decodeResource(getResources(), isFake ? R.mipmap.db : R.mipmap.da);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // The launcher intent built here is stored under EXTRA_SHORTCUT_INTENT last and replaces
        // the value put earlier under that key.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClass(this, isFake ? HideAllFakeShortCutActivity.class : HideAllShortCutActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcutIntent);
    }

    private void unhideAllApps() {
        // Reads every stored hidden-app entry on an I/O thread and unlocks each one.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            List<HideApp> hideApps = SafeDataManager.getInstance().getHideApps();
            for (HideApp hideApp : hideApps) {
                Logger.d("start unhide app : " + hideApp.toString());
                // The app is unlocked first; its entry is deleted only when isUnhiddenFor allows
                // it, so some entries can stay in the store.
                AppLockChecker.setPackageLocked(hideApp.getPackageName(), false);
                if (AppLockChecker.isUnhiddenFor(true, hideApp.getPackageName())) {
                    SafeDataManager.getInstance().deleteHideApp(hideApp);
                }
            }
            // Emits the number of entries read, not the number deleted, so onNext posts
            // AppsChangedEvent whenever any entry existed.
            emitter.onNext(hideApps.size());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable goes to registerListener before work starts, and the
                        // progress dialog appears at subscription time.
                        registerListener(d);
                        showProgressWithMessage(getString(R.string.a40));
                    }

                    @Override
                    public void onNext(Integer result) {
                        if (result > 0) {
                            EventBus.getDefault().post(new AppsChangedEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // Error and completion share the same cleanup, so the progress dialog is
                        // dismissed and settings reloaded on either path.
                        onUnhideFinished();
                    }

                    @Override
                    public void onComplete() {
                        onUnhideFinished();
                    }

                    private void onUnhideFinished() {
                        dismissProgress();
                        // Settings are reloaded after the store changes, before the result
                        // snackbar is shown.
                        AppSettings.initSettings();
                        ToastUtils3.showSnackbar(AppHideSettingActivity.this, toolbar, getString(R.string.g1));
                    }
                });
    }

    /**
     * Stores the selected index 0–4 as "auto_hide_condition"; the default 1 is also the only value
     * that shows the lock-delay row.
     */
    private void showAutoHideConditionDialog() {
        String[] items = new String[]{getString(R.string.xp), getString(R.string.a6p), getString(R.string.bw), getString(R.string.hc), getString(R.string.l3)};
        new MaterialDialog.Builder(this)
                .title(R.string.e_)
                .items(items)
                .itemsCallbackSingleChoice(PreferenceUtils.getInt("auto_hide_condition", 1), (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    PreferenceUtils.putInt("auto_hide_condition", which);
                    updateAutoHideStatus();
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Stores the selected index 0–3 as "lock_delay_hide_mode", with 0 preselected when nothing is
     * stored.
     */
    private void showLockDelayDialog() {
        String[] items = new String[]{getString(R.string.p), getString(R.string.zq), getString(R.string.a_m), getString(R.string.pm)};
        int currentSelect = PreferenceUtils.getInt("lock_delay_hide_mode", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.vr)
                .items(items)
                .itemsCallbackSingleChoice(currentSelect, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    PreferenceUtils.putInt("lock_delay_hide_mode", which);
                    updateLockDelayStatus();
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Changing the condition can show or hide the lock-delay row, so both are refreshed together.
     */
    private void updateAutoHideStatus() {
        mCurrentAutoHideConditionTv.setText(getAutoHideConditionText());
        updateLockDelayVisibility();
    }

    private void updateLockDelayStatus() {
        mCurrentLockDelayStatusTv.setText(getLockDelayText());
    }

    /**
     * Index-to-label mapping must match the item order in showAutoHideConditionDialog; a stored
     * value outside 0–4 leaves the label blank.
     */
    private String getAutoHideConditionText() {
        int cond = PreferenceUtils.getInt("auto_hide_condition", 1);
        switch (cond) {
            case 0:
                return getString(R.string.xp);
            case 1:
                return getString(R.string.a6p);
            case 2:
                return getString(R.string.bw);
            case 3:
                return getString(R.string.hc);
            case 4:
                return getString(R.string.l3);
        }
        return "";
    }

    /**
     * Mirrors the item order of showLockDelayDialog; values outside 0–3 fall back to the first
     * label, the same as the default 0.
     */
    private String getLockDelayText() {
        int delayMode = PreferenceUtils.getInt("lock_delay_hide_mode", 0);
        switch (delayMode) {
            case 0:
                return getString(R.string.p);
            case 1:
                return getString(R.string.zq);
            case 2:
                return getString(R.string.a_m);
            case 3:
                return getString(R.string.pm);
        }
        return getString(R.string.p);
    }

    private void updateLockDelayVisibility() {
        // The lock-delay row and its divider appear only for condition index 1; for example,
        // choosing index 2 hides both.
        if (1 == PreferenceUtils.getInt("auto_hide_condition", 1)) {
            mLockDelayGroup.setVisibility(View.VISIBLE);
            mLockDelayGroupDv.setVisibility(View.VISIBLE);
        } else {
            mLockDelayGroup.setVisibility(View.GONE);
            mLockDelayGroupDv.setVisibility(View.GONE);
        }
    }

    /**
     * Unhiding all apps is offered only to a device owner; anyone else gets a snackbar and no
     * dialog.
     */
    private void showPermissionDialog() {
        if (!AppLockChecker.isDeviceOwner(this)) {
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.yu));
            return;
        }
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
        customizeDialog.setTitle(R.string.g3);
        customizeDialog.setMessage(R.string.g4);
        customizeDialog.setPositiveButton(R.string.a9q, (dialog, which) -> unhideAllApps());
        // A null listener leaves the negative button to just dismiss the dialog.
        customizeDialog.setNegativeButton(R.string.g2, null);
        customizeDialog.create().show();
    }

    private void addShortcut(boolean isFake) {
        promptAndCreateShortcut(isFake);
    }

    /**
     * One handler for all clickable rows, dispatched by view id.
     */
    @OnClick({R.id.pf, R.id.zq, R.id.n9, R.id.n_, R.id.dh, R.id.f9, R.id.a0n})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.n9:
                addShortcut(true);
                break;
            case R.id.n_:
                addShortcut(false);
                break;
            case R.id.dh:
                showAutoHideConditionDialog();
                break;
            case R.id.zq:
                // Flips the switch, which fires its change listener and stores the new value.
                mShortcutMarkSwitch.setChecked(!mShortcutMarkSwitch.isChecked());
                break;
            case R.id.pf:
                showLockDelayDialog();
                break;
            case R.id.f9:
                showPermissionDialog();
                break;
            case R.id.a0n:
                showSortModeDialog();
                break;
        }
    }

    /**
     * Receives the pin-shortcut callback broadcast and only logs it.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive: ");
        }
    }
}
