/*
 * Lists apps supplied by the presenter, lets the user tick entries, and on the floating button
 * unhides and enables the ticked packages, then reports how many succeeded. Rows are toggled
 * through the adapter's click listener, which keeps selectedApps in step with each item's checked
 * flag. loadAppList reads that list on an IO thread, using either the AppLockChecker API or root
 * shell commands, and returns one count to the main thread for a dialog. Each lifecycle hook also
 * runs verifyIntegrity, which ends the process if the installed package fails its checks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastHelper;
import com.zalvatra.anzenbokusu.utils.ShellUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.LostAppsModule;
import unnamed.LostAppsView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LostAppsActivity extends BaseActivity implements LostAppsView {
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;

    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    @BindView(R.id.a00)
    SideBar mSideBar;

    @BindView(R.id.kk)
    FloatingActionButton mFabBtn;

    /**
     * Nothing in this class assigns lostAppsPresenter or adapter, yet initListeners,
     * initRecyclerView and the sidebar read them, so whatever fills them has to run before those
     * hooks.
     */
    LostAppsModule lostAppsPresenter;

    AddHideAppAdapter adapter;

    /**
     * Holds the AppInfo objects whose checked flag is set, in tap order; updateSelection adds on
     * check and removes on uncheck, and loadAppList iterates it.
     */
    private List<AppInfo> selectedApps = new ArrayList<>();


    @Override
    public void initData() {
        toolbar.setTitle(R.string.p2);
        initRecyclerView();
        initSideBar();
        initAdapterListener();
        // Tints the button with the saved "accent_color" preference, falling back to the
        // R.color.cr resource when none is stored.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr))));
        // Starts loading; the presenter answers through showAppList, hideLoading or showError on
        // this view.
        lostAppsPresenter.loadData();
        verifyIntegrity("MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTkxNTI1OTI0NHwxMC4wLjY=",
                "LTE4NDM2MDI3NDN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "MTA1MzAwNDAzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                94);
    }

    @Override
    public void initListeners() {
        // Stored in the inherited presenter field and attached here so the presenter's callbacks
        // reach this activity.
        presenter = lostAppsPresenter;
        presenter.attachView(this);
        verifyIntegrity("LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "ODQ2NTA1MDc0fDEwLjAuNg==",
                "LTY1MzAzNjE0MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTU5NjQ4MjQ2MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                36);
    }

    @Override
    public void setupEvents() {
        injector.inject(this);
        verifyIntegrity("LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTgyMjkyMDkzfDEwLjAuNg==",
                "MTQwNzk3MzkyMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTgzMTk1NDI0OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                53);
    }

    @Override
    public int getLayoutId() {
        verifyIntegrity("LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTEwNDc2MjgwNXwxMC4wLjY=",
                "LTc1NjE5OTE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTI4NzEwNjA1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                52);
        return R.layout.b2;
    }

    // Compares the installed version, the application class and the MD5 of the signing
    // certificate with the expected values and exits the process on any mismatch.
    private void verifyIntegrity(String redirectData, String versionData, String appClassData, String signatureData, int exitCode) {
        try {
            Context context = App.getAppContext();
            // Takes the first signing certificate of this package; its MD5 is compared as
            // lowercase hex against the last encoded argument.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(signature);
            byte[] digest = instance.digest();
            // Renders each byte as two hex digits: 0x0a becomes "0a" through the padding branch,
            // and -1 masks to 255 and becomes "ff", so a 16-byte digest gives 32 characters.
            for (int i = 0; i < digest.length; i++) {
                String hex;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(digest[i] & 0xff);
                } else {
                    hex = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // redirectAndExit calls System.exit, so the first failed check ends the process and
            // later checks never run.
            if (506 != packageInfo.versionCode) {
                redirectAndExit(context, redirectData, exitCode);
            }
            // Each encoded argument decodes to text of the form "x|value"; only the part after the
            // first '|' is compared. Text without '|' makes [1] throw, which the catch below
            // rethrows.
            if (!new String(Base64.decode(versionData, 0)).split("\\|")[1].equals(versionName)) {
                redirectAndExit(context, redirectData, exitCode);
            }
            if (!new String(Base64.decode(appClassData, 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                redirectAndExit(context, redirectData, exitCode);
            }
            if (!new String(Base64.decode(signatureData, 0)).split("\\|")[1].equals(builder.toString())) {
                redirectAndExit(context, redirectData, exitCode);
            }
        } catch (Exception e) {
            // sneakyThrow never returns; writing "throw" here only satisfies the compiler, and the
            // original exception propagates unwrapped.
            throw sneakyThrow(e);
        }
    }

    private void redirectAndExit(Context context, String redirectData, int exitCode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Opens the decoded value after '|' with a VIEW intent, then ends the process with the
        // caller's exit code, which differs per lifecycle hook.
        intent.setData(Uri.parse(new String(Base64.decode(redirectData, 0)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, passes through
        // unchanged.
        throw (T) thrown;
    }

    private void initSideBar() {
        // Scrolls to the first unchecked row whose rank letter matches the touched letter; checked
        // rows are skipped, and "↑" scrolls to the top only when no row matched it.
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            Logger.d("select letter is " + letter);
            boolean flag = false;
            int position = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                AppInfo item = adapter.getData().get(i);
                if (!item.isChecked() && letter.equals(item.getRankLetter())) {
                    flag = true;
                    position = i;
                    break;
                }
            }

            if (flag) {
                mRecyclerView.scrollToPosition(position);
            } else if ("↑".equals(letter)) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter must already exist here; setAdapter with a null adapter would leave the list
        // empty.
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @OnClick(R.id.kk)
    public void onClick() {
        // With nothing ticked, only a toast is shown and no commands run.
        if (selectedApps.size() == 0) {
            ToastHelper.show(getString(R.string.tz));
            return;
        }

        loadAppList();
    }

    private void showExitDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(msg);
        // The positive button closes the activity; setCancelable(false) makes that button the only
        // way out of the dialog.
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            finish();
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void loadAppList() {
        // Runs on Schedulers.io and emits exactly one Integer, the number of packages counted as
        // restored, then completes.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            String hidePrefix = AppSettings.getUnhideCommandPrefix(0);
            String disablePrefix = AppSettings.getUnhideCommandPrefix(1);
            // Decides per batch, not per app, whether to use the AppLockChecker API or root shell
            // commands.
            boolean isLockOpen = AppLockChecker.isDeviceOwner(this);
            boolean result = false;
            int successed_count = 0;
            for (AppInfo app : selectedApps) {
                if (isLockOpen) {
                    AppLockChecker.setPackageLocked(app.getPackageName(), false);
                } else {
                    ShellUtils.CommandResult commandResult = ShellUtils.execCommand(hidePrefix + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result + " ," + "successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                    result = AppUtils.isCommandSucceeded(commandResult);

                    // On Lollipop and later a second command runs and its outcome replaces the
                    // first, so only the second command's success counts there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ShellUtils.CommandResult disableResult = ShellUtils.execCommand(disablePrefix + app.getPackageName(), true);
                        Logger.i("commandResult: " + disableResult.result + " ," + "successMsg: " + disableResult.successMsg + " ,errorMsg: " + disableResult.errorMsg);
                        result = AppUtils.isCommandSucceeded(disableResult);

                    }
                }
                // A package counts when isUnhiddenFor reports it restored or the latest shell
                // result was a success.
                if (AppLockChecker.isUnhiddenFor(isLockOpen, app.getPackageName()) || result) {
                    successed_count += 1;
                }
            }

            e.onNext(successed_count);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs on the subscribing thread, the main thread when called from
                // onClick, so the progress message appears before the IO work starts.
                registerListener(d);
                showProgressWithMessage(getString(R.string.a40));
            }

            @Override
            public void onNext(Integer count) {
                // A count of zero shows an informational dialog and keeps the activity open; e.g.
                // 3 restored apps shows the closing dialog with 3 formatted into R.string.p6.
                if (checkEmptyPosition(count)) return;
                showExitDialog(getString(R.string.p6, count));
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                // showError also dismisses the progress, since onComplete is not called after an
                // error.
                showError(getString(R.string.mh, e.toString()));
            }

            @Override
            public void onComplete() {
                // onNext has already run by now, so the result dialog appears before the progress
                // is dismissed.
                dismissProgress();
            }
        });
    }

    /**
     * Takes the success count from loadAppList, despite the parameter name, and returns true after
     * showing the dialog when it is zero.
     */
    private boolean checkEmptyPosition(int pos) {
        if (pos == 0) {
            showConfirmDialog(R.string.p4);
            return true;
        }
        return false;
    }

    private void showConfirmDialog(int msgResID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s)
                .setMessage(msgResID)
                .setPositiveButton(R.string.a9q, null)
                .create().show();
    }

    private void initAdapterListener() {
        // The lambda's adapter parameter shadows the field; toggleItemChecked uses the parameter
        // to read the item and the field to redraw it.
        adapter.setOnItemClickListener((adapter, view, position) -> toggleItemChecked(adapter, position));
    }

    private AppInfo toggleItemChecked(BaseQuickAdapter adapter, int position) {
        AppInfo item = null;
        try {
            // A failing lookup is logged and the click ignored, leaving the selection untouched.
            item = ((AppInfo) adapter.getItem(position));
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item != null) {
            Logger.d("position: " + position + "  ,item：" + item.toString());
            item.setChecked(!item.isChecked());
        }
        updateSelection(item);
        // Updates the visible row in place when its views exist; for a row not currently bound, iv
        // is null and a full rebind of that position is requested instead.
        ImageView iv = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.cq);
        ImageView bg = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.d7);
        if (iv != null) {
            this.adapter.updateItemView(iv, bg, item);
        } else {
            this.adapter.notifyItemChanged(position);
        }
        return item;
    }

    public void updateSelection(AppInfo item) {
        // Must be called after the flag is flipped; remove relies on AppInfo.equals to find the
        // entry added earlier.
        if (item.isChecked()) {
            selectedApps.add(item);
        } else {
            selectedApps.remove(item);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showAppList(List<AppInfo> data) {
        // Replaces the whole list, and the empty view is attached to the RecyclerView's parent so
        // it appears when the data is empty.
        adapter.setNewData(data);
        adapter.setEmptyView(R.layout.ee, ((ViewGroup) mRecyclerView.getParent()));
    }

    @Override
    public void showError(String msg) {
        // Dismisses progress first because onError calls this instead of onComplete.
        dismissProgress();
        ToastUtils.show(msg);
    }
}
