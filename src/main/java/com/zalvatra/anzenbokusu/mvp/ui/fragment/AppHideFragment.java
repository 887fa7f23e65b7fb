/*
 * Lists the apps recorded as hidden for either the normal or the mock space in a four-column grid
 * with a letter side bar and search. Each app can be hidden, unhidden, pinned, turned into a
 * launcher shortcut or opened in system settings. Data arrives from HideAppPresenter through
 * showAppList and the other view callbacks. Bulk hide and unhide run in an RxJava Observable that
 * calls AppLockChecker or root shell commands, then posts AppsChangedEvent, which makes this
 * fragment reload its list. Click handlers store selectedPosition and wasHidden before calling the
 * presenter, because the later callbacks and events read those fields. initViews also checks the
 * package's signature, version and Application class, and ends the process when one does not
 * match.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.BitmapUtil;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ShellUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccentColorEvent;
import unnamed.AppHideRefreshEvent;
import unnamed.AppListChangedEvent;
import unnamed.AppUnhiddenEvent;
import unnamed.AppsChangedEvent;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.BlurWallpaperEvent;
import io.reactivex.disposables.Disposable;
import unnamed.FingerprintHelper;
import unnamed.HideAppPresenter;
import unnamed.HideAppView;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import androidx.palette.graphics.Palette;
import unnamed.PasswordChangedEvent;
import unnamed.RetryableLoader;
import unnamed.SafeDataManager;
import unnamed.UnlockEvent;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

/**
 * 隐藏应用管理fragment
 */
public class AppHideFragment extends BaseFragment<HideAppPresenter> implements HideAppView {

    /**
     * Used for every load, check and unhide call. It is never assigned in this class, so it must
     * be supplied from outside before initData runs.
     */
    HideAppPresenter hideAppPresenter;

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.a00)
    SideBar mSideBar;
    @BindView(R.id.kk)
    FloatingActionButton mFabBtn;
    /**
     * Black text color for the side bar and progress text, used when the wallpaper is judged
     * light.
     */
    @BindColor(R.color.c9)
    int mTextColorBlack;
    @BindView(R.id.dk)
    FrameLayout mBackground;
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    @BindView(R.id.wf)
    TextView mProgressMsgTv;

    protected FingerprintHelper fingerprintHelper;
    /**
     * True while an authenticate call is pending. checkFingerprint reads it to cancel instead of
     * starting a second prompt, and the onStart and onCached callbacks reset it.
     */
    protected boolean isFingerprintShowing = false;

    /**
     * Full list from the last showAppList call, header sections included. Search falls back to it
     * when the query is emptied or the search view closes.
     */
    private List<HideAppSection> allApps = new ArrayList<>();
    private WrapContentGridLayoutManager layoutManager;
    /**
     * Set inside the background hide or unhide job and cleared in onError or onComplete. The bulk
     * menu items do nothing while it is true.
     */
    private boolean isProcessing;
    /**
     * True once an image wallpaper is shown behind the grid. It gates the light/dark toggle and
     * picks which empty view is used.
     */
    private boolean hasWallpaper;
    private MaterialSearchView searchView;
    private MaterialSearchView.OnQueryTextListener queryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;
    /**
     * Adapter position of the last tapped or long-pressed row. showUnhideResult and the
     * AppUnhiddenEvent handler act on this row later.
     */
    private int selectedPosition;
    /**
     * Hidden state of that row at the moment it was tapped. It selects the tip in
     * getDeviceOwnerTipRes and the rehide hint in showUnhideResult.
     */
    private boolean wasHidden;
    private SafeBoxActivity safeBoxActivity;
    /**
     * Mode flag from AppSettings.isRootEnabled, later replaced by the value passed to
     * showRootState.
     */
    private boolean isDeviceOwnerMode;
    /**
     * True when the wallpaper counts as light, which switches the side bar, progress text and
     * adapter to black text.
     */
    private boolean isLightTheme;
    /**
     * Last password entered, kept so a retry can refill the field.
     */
    private String pendingPassword;
    /**
     * canOperate allows actions only while this is true. initViews sets it when the device owner
     * check passes; otherwise showRootState sets it.
     */
    private boolean isLoading;
    /**
     * Reused buffer for search results; it is cleared at the start of each non-empty query.
     */
    private List<HideAppSection> filteredApps = new ArrayList<>();
    AppHideAdapter adapter;

    /**
     * Normal space only. Takes the bitmap that getHiddenWallpaperBitmap returns for mBackground
     * and runs Palette on it asynchronously with at most 24 colors. The callback then recolors the
     * side bar, adapter, empty view and options menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlurWallpaperEvent event) {
        if (!safeBoxActivity.isMockSpace) {
            Bitmap originBitmap = AppUtils.getHiddenWallpaperBitmap(mBackground);
            hasWallpaper = true;
            Palette.Builder builder = new Palette.Builder(originBitmap);
            builder.maximumColorCount(24);
            builder.generate(palette -> {
                if (palette != null) {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    // A swatch that AppUtils.isLightColor accepts switches the side bar and items
                    // to black text. A null palette or swatch keeps white text.
                    isLightTheme = swatch != null
                            && AppUtils.isLightColor(swatch.getRgb());
                } else {
                    isLightTheme = false;
                }
                // Each space has its own key, here "color_light", so each keeps its own choice;
                // initViews reads it back on the next start.
                PreferenceUtils.putBoolean("color_light", isLightTheme);
                mSideBar.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setHasWallpaper(true);
                adapter.setLightTheme(isLightTheme);
                adapter.setEmptyView(isLightTheme
                        ? R.layout.ea : R.layout.eb
                        , (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                // Rebuilds the menu so onPrepareOptionsMenu retitles the theme toggle.
                getActivity().invalidateOptionsMenu();
            });
        }
    }

    /**
     * Mock-space counterpart of the blur handler. It runs the same palette flow, but the bitmap
     * comes from getBlackHoleWallpaperBitmap and the result is saved under "color_light_fake".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlackHoleWallpaperEvent event) {
        if (safeBoxActivity.isMockSpace) {
            Bitmap originBitmap = AppUtils.getBlackHoleWallpaperBitmap(mBackground);
            hasWallpaper = true;
            Palette.Builder builder = new Palette.Builder(originBitmap);
            builder.maximumColorCount(24);
            builder.generate(palette -> {
                if (palette != null) {
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    isLightTheme = swatch != null
                            && AppUtils.isLightColor(swatch.getRgb());
                } else {
                    isLightTheme = false;
                }
                PreferenceUtils.putBoolean("color_light_fake", isLightTheme);

                mSideBar.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setHasWallpaper(true);
                adapter.setLightTheme(isLightTheme);
                adapter.setEmptyView(isLightTheme
                        ? R.layout.ea : R.layout.eb
                        , (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            });

        }
    }


    /**
     * Applies the wallpaper text color only when a wallpaper is active; otherwise the side bar
     * keeps its default color. Touching a letter scrolls the grid so that letter's section starts
     * at the top.
     */
    private void setupSideBar() {
        if (hasWallpaper)
            mSideBar.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
        mSideBar.setResArrayId(R.array.f);
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            Logger.d("select letter is " + s);
            boolean isExist = false;
            int position = 0;
            // Scans the adapter data for the first entry whose header equals the letter. Example:
            // for data [header A, app, header C, app] and letter C, position becomes 2.
            for (int index = 0; index < adapter.getData().size(); index++) {
                if (s.equals(((HideAppSection) adapter.getData().get(index)).header)) {
                    isExist = true;
                    position = index;
                    break;
                }
            }

            if (isExist) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                // The ♡ letter, used as the rank letter of pinned apps, scrolls to the top when no
                // ♡ section exists. Other missing letters do nothing.
                if ("♡".equals(s)) {
                    layoutManager.scrollToPositionWithOffset(
                            0, 0);
                }
            }
        });
    }

    /**
     * Finds the activity's MaterialSearchView and builds the query and open/close listeners
     * without attaching them. showEmptyRecyclerView attaches them on each resume.
     */
    private void initSearchView() {
        safeBoxActivity = (SafeBoxActivity) getActivity();
        searchView = safeBoxActivity.findViewById(R.id.z5);
        queryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d("query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);
                // An empty query restores the full list instead of filtering.
                if (TextUtils.isEmpty(newText)) {
                    adapter.setNewData(allApps);
                } else {
                    filteredApps.clear();
                    for (HideAppSection section : allApps) {
                        final HideApp app = section.t;
                        // Matches when the app name contains the query, compared case-sensitively,
                        // or when the lowercased query contains the app's lowercased rank letter.
                        // Example: query "ca" against "Camera" with letter "C" fails the name test
                        // on case, but "ca" contains "c", so it matches. Header sections have a
                        // null t and are always dropped.
                        if (app != null && (app.getAppName().contains(newText)
                                || newText.toLowerCase()
                                .contains(app.getRankLetter().toLowerCase()))) {
                            filteredApps.add(section);
                        }
                    }
                    // The adapter now shows filteredApps, so the next query's clear() also empties
                    // what is on screen until it is refilled.
                    adapter.setNewData(filteredApps);
                }
                return false;
            }
        };
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                Logger.d();
                mSideBar.setVisibility(View.VISIBLE);
                mFabBtn.show();
                // The list is reset only when the shown size differs from allApps, which avoids a
                // rebind when nothing was filtered out.
                if (adapter.getData().size() != allApps.size()) {
                    adapter.setNewData(allApps);
                }
            }

            @Override
            public void onSearchViewShown() {
                Logger.d();
                mFabBtn.hide();
                mSideBar.setVisibility(View.GONE);
            }
        };
    }

    private void setupRecyclerScrollListener() {
        // Hides the button while scrolling down and shows it again on upward scrolls, but not
        // while search is open, since opening search also hides it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //向下滚动
                if (dy > 0) {
                    if (mFabBtn.getVisibility() == View.VISIBLE) {
                        mFabBtn.hide();
                    }
                    //向上滚动
                } else if (dy < 0) {
                    if (mFabBtn.getVisibility() != View.VISIBLE) {
                        if (!searchView.isSearchOpen()) {
                            mFabBtn.show();
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Four columns. A fixed size lets RecyclerView skip re-measuring itself when the item
        // count changes.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        // adapter must already exist here; initViews calls this before anything else touches the
        // adapter.
        mRecyclerView.setAdapter(adapter);
        setupItemClickListeners();
        setupRecyclerScrollListener();
    }

    /**
     * 列表点击事件
     */
    private void setupItemClickListeners() {
        // A plain tap unhides the app with mode 0; on success showUnhideResult then launches it.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HideApp item;
            // An out-of-range position or a non-section item throws here; any exception just ends
            // the click with a log entry.
            try {
                item = ((HideAppSection) adapter1.getItem(position)).t;
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            // Header rows carry no app and ignore taps.
            if (item == null) return;
            Logger.d("position: " + position + " ,item" + "：" + item.toString());
            if (!canOperate()) return;
            // Stored before the presenter call because the result callbacks and events read these
            // fields afterwards.
            selectedPosition = position;
            wasHidden = item.isHided(); //隐藏状态

            hideAppPresenter.unhideApp(item, 0);
        });

        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            HideApp item;
            try {
                item = ((HideAppSection) adapter1.getItem(position)).t;
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) return false;
            Logger.d("position: " + position + " ,item" + "：" + item.toString());
            // The long press is consumed even when canOperate refuses it, so it is not handled any
            // further.
            if (!canOperate()) return true;
            selectedPosition = position;
            wasHidden = item.isHided(); //隐藏状态
            showAppMenu(item);
            return true;
        });
    }

    /**
     * 检查指纹
     */
    private void checkFingerprint() {
        // The helper is created and initialized once, then reused on later resumes.
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintHelper(getActivity());
            fingerprintHelper.setDebug(true);
            fingerprintHelper.setErrorListener(exception -> Logger.e(exception.toString()));
            fingerprintHelper.init();
        }
        // Missing hardware, no enrolled fingerprint, or fingerprint turned off in the helper each
        // end the check with only a log line.
        if (!fingerprintHelper.isHardwareDetected()) {
            Logger.w("Fingerprint hardware is not enable");
            return;
        }
        if (!fingerprintHelper.hasEnrolledFingerprints()
                || !fingerprintHelper.isFingerprintEnable()) {
            Logger.w("Fingerprint not recorded");
            return;
        }
        // A second call while a prompt is pending cancels it and returns without starting another;
        // the callbacks clear the flag afterwards.
        if (isFingerprintShowing) {
            fingerprintHelper.cancel();
            return;
        }
        isFingerprintShowing = true;

        if (!fingerprintHelper.isFingerprintEnable()) {
            Logger.w("isFingerprintEnable: false");
            return;
        }
        // Cancels any earlier session before the new authenticate call.
        fingerprintHelper.cancel();

        showFingerprintDialog();
    }

    private boolean isFingerprintUnlockEnabled() {
        // Read only when isMockSpace is set, by onPause and onResume.
        return PreferenceUtils.getBoolean("allow_fingerprint_unlock_fake", false);
    }

    private boolean isDeviceOwnerMissing() {
        // True only when the stored mode and the live device owner check are both negative.
        return !isDeviceOwnerMode
                && !AppLockChecker.isDeviceOwner(getActivity());
    }

    private boolean isFifthPageSelected() {
        // Zero-based index 4 of the activity's drag sheet; onCreateOptionsMenu shows its menu
        // there or in mock space.
        return 4 == safeBoxActivity.dragSheet.getCurrentSelectedPosition();
    }

    @OnClick(R.id.kk)
    public void onViewClicked() {
        if (!canOperate()) return;
        Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
        // Passes whether the current space is the mock one, so the add screen knows which space it
        // serves.
        intent.putExtra("extra_mock_space_premium", safeBoxActivity.isMockSpace);
        startActivity(intent);
    }

    /**
     * Hides every recorded app of the current space in the background and reports how many
     * succeeded. In device owner mode it locks packages through AppLockChecker; otherwise it runs
     * the hide command prefix plus the package name as root through ShellUtils. Each success is
     * saved with its new flags.
     */
    private void hideApps() {
        //子线程隐藏应用
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            isProcessing = true;
            boolean isSuccess;
            List<HideApp> apps = SafeDataManager.getInstance()
                    .getHideAppsByPremium(safeBoxActivity.isMockSpace);

            int applySuccessCount = 0;
            // An empty list reports 0 at once, which the observer turns into the no-change toast.
            if (apps.size() == 0) {
                emitter.onNext(applySuccessCount);
                emitter.onComplete();
                return;
            }

            String command;
            // Read once per run, so every app in the loop uses the same mode.
            boolean isDeviceOwner = AppLockChecker.isDeviceOwner(getActivity());

            for (HideApp app : apps) {

                //包存在且为Device Owner模式或者非Device Owner但app已经隐藏, 则跳过
                if ((isDeviceOwner && AppLockChecker.isPackageLocked(app.getPackageName())
                        || (!isDeviceOwner && app.isHided()))) continue;
                Logger.d("start hide app : " + app.toString());
                command = AppSettings.getHideCommandPrefix();
                if (isDeviceOwner) {
                    isSuccess = AppLockChecker.setPackageLocked(app.getPackageName(), true);
                } else {
                    ShellUtils.CommandResult commandResult =
                            ShellUtils.execCommand(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result
                            + " ,successMsg: " + commandResult.successMsg
                            + " ,errorMsg: " + commandResult.errorMsg
                    );
                    isSuccess = AppUtils.isCommandSucceeded(commandResult);
                }
                Logger.d("hide app isSuccess: " + isSuccess);
                // The state check from isHiddenFor lets a package that is already hidden be
                // recorded even when the call itself reports failure.
                if ((AppLockChecker.isHiddenFor(isDeviceOwner, app.getPackageName())
                        || isSuccess)) {
                    applySuccessCount++;
                    app.setIsHided(true);
                    app.setIsDeviceOwnerMode(isDeviceOwner);
                    SafeDataManager.getInstance()
                            .updateHideAppMode(app);
                }
            }

            // Exactly one count is emitted per run, after the whole loop.
            emitter.onNext(applySuccessCount);
            emitter.onComplete();
        })
                .compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        AppHideFragment.this.addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A positive count shows a toast and posts AppsChangedEvent, which this
                        // fragment also receives to reload the list.
                        if (integer > 0) {
                            ToastUtils.show(getString(R.string.rn, integer));
                            EventBus.getDefault()
                                    .post(new AppsChangedEvent());
                        } else {
                            ToastUtils.show(getString(R.string.y5));
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        // Both terminal callbacks clear isProcessing so the menu can start another
                        // job.
                        isProcessing = false;
                        Logger.e(e.toString());
                        ToastUtils.showLong(getString(R.string.mh
                                , e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        isProcessing = false;
                    }
                });
    }

    /**
     * 是否可以操作
     *
     * @return 是否可以操作
     */
    private boolean canOperate() {
        // Refuses with a snackbar until the readiness flag is set, then refuses with the device
        // owner dialog when neither mode is available. Every user action that changes apps goes
        // through here first.
        if (!isLoading) {
            ToastUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.ii));
            return false;
        }
        //设备管理员模式
        if (isDeviceOwnerMissing()) {
            showDeviceOwnerTip(R.string.ym);
            return false;
        }
        return true;
    }

    private void openLocalAlbum() {
        Intent intent = new Intent(getActivity(), LocalAlbumActivity.class);
        // The extra's key, not its value, tells the album which wallpaper slot is chosen; the
        // value is always true.
        intent.putExtra(safeBoxActivity.isMockSpace
                        ? "extra_choose_app_hide_black_hole_wallpaper"
                        : "extra_choose_app_hide_wallpaper"
                ,true);
        startActivity(intent);
    }

    /**
     * Device Owner模式的提示
     */
    private void showDeviceOwnerTip(int messageRes) {
        // The positive button opens the setup guide through showMessageDialog, the negative button
        // just closes, and the neutral button calls hideAppPresenter.showLoading, the same call
        // initViews makes when no mode is available.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.yl);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.ac7,
                (dialog, which) -> showMessageDialog(getString(R.string.aaa)));
        builder.setNegativeButton(R.string.g2, null);
        builder.setNeutralButton(R.string.gt,
                (dialog, which) -> hideAppPresenter.showLoading());
        builder.create().show();
    }

    private void showFingerprintDialog() {
        // Starts fingerprint authentication with the count 6 and reacts to each callback.
        fingerprintHelper.authenticate(6, new RetryableLoader.LoadCallback() {

            @Override
            public void onStart() {
                Logger.w("Device Locked!");
                isFingerprintShowing = false;
            }

            @Override
            public void onSuccess() {
                Logger.i("验证指纹成功");
                // unlockSuccess finishes the hosting activity.
                unlockSuccess();

            }

            @Override
            public void onProgress(int progress) {
                Logger.e("指纹不匹配，剩余尝试次数: " + progress);
                // Each mismatch sends the user to the home screen unless
                // "fingerprint_incorrect_go_home" is set to false; the default is true.
                if (PreferenceUtils.
                        getBoolean("fingerprint_incorrect_go_home", true)) {
                    AppUtils.goToHome(getActivity());
                }
            }


            @Override
            public void onCached(boolean isDeviceLocked) {
                Logger.w("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                // Clearing the flag lets the next checkFingerprint call start a fresh prompt.
                isFingerprintShowing = false;
            }
        });
    }

    private void showRestoreAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.aam);
        builder.setMessage(R.string.aan);
        builder.setPositiveButton(R.string.a9q,
                (dialog, which) -> hideAppPresenter.unhideAllApps(safeBoxActivity.isMockSpace));
        builder.setNegativeButton(R.string.g2, null);

        builder.create().show();
    }

    /**
     * 根据系统版本添加启动快捷方式
     *
     * @param item 应用对象
     */
    private void showAppOptionsDialog(HideApp item) {
        // Pinned shortcuts need API 26 (Oreo); older versions use the legacy launcher broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addShortcutByPinRequest(item);
        } else {
            addShortcutByBroadcast(item);
        }
    }


    private void showWallpaperPrompt() {
        boolean shouldNotPrompt =
                PreferenceUtils.getBoolean("custom_picture_app_not_need_prompt", false);
        // Once the user has pressed the negative button, this flag is saved and later calls open
        // the album directly.
        if (shouldNotPrompt) {
            openLocalAlbum();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ace);
        builder.setMessage(R.string.j_);
        builder.setPositiveButton(R.string.a65, (dialog, which) -> openLocalAlbum());
        builder.setNegativeButton(R.string.yq, (dialog, which) -> {
            PreferenceUtils.putBoolean("custom_picture_app_not_need_prompt", true);
            openLocalAlbum();
        });

        builder.create().show();
    }

    private void showWallpaperOptions() {
        // Two choices: index 0 opens LostAppsActivity, and any other index asks for the password.
        String[] options = new String[]{getString(R.string.d5), getString(R.string.ss)};
        new MaterialDialog.Builder(getActivity())
                .title(R.string.pc)
                .items(options)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    if (which == 0) {
                        startActivity(new Intent(getActivity(), LostAppsActivity.class));
                    } else {
                        showPasswordDialog();
                    }
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color"
                        , getResources().getColor(R.color.cr)))
                .show();


    }

    /**
     * Attaches the search listeners, first building them through initSearchView if that has not
     * run yet.
     */
    private void showEmptyRecyclerView() {
        if (searchView == null) initSearchView();
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    /**
     * Switches the grid to the plain look without a wallpaper: a solid background, gray side bar
     * text and the default empty view. It runs when the wallpaper type is reset and on
     * AppHideRefreshEvent.
     */
    private void showSearchView() {
        mBackground.setBackgroundColor(getActivity().getResources().getColor(R.color.dj));
        hasWallpaper = false;
        mSideBar.setTextColor(Color.GRAY);
        mSideBar.invalidate();
        adapter.setHasWallpaper(false);
        adapter.setEmptyView(R.layout.e_
                , (ViewGroup) mRecyclerView.getParent());
        adapter.notifyDataSetChanged();
    }

    /**
     * Reverse of hideApps. It skips packages that are not locked in device owner mode or not
     * marked hidden in shell mode, clears isHided on each success, and reports the count the same
     * way.
     */
    private void unhideApps() {
        //子线程取消隐藏
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            boolean isSuccess;
            String command;
            isProcessing = true;
            List<HideApp> apps = SafeDataManager.getInstance()
                    .getHideAppsByPremium(safeBoxActivity.isMockSpace);

            if (apps.size() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
                return;
            }
            boolean isDeviceOwner = AppLockChecker.isDeviceOwner(getActivity());
            int applySuccessCount = 0;
            for (HideApp app : apps) {
                //包不存在(被卸载)或者隐藏模式为Device Owner但app不是隐藏状态, 则跳过
                if ((isDeviceOwner && !AppLockChecker.isPackageLocked(app.getPackageName())
                        || (!isDeviceOwner && !app.isHided()))) continue;
                Logger.d("start unhide app : " + app.toString());
                // The unhide prefix is looked up per app from its stored mode, unlike hiding,
                // which uses one prefix for all.
                command = AppSettings.getUnhideCommandPrefix(app.getMode());
                if (isDeviceOwner) {
                    isSuccess = AppLockChecker.setPackageLocked(app.getPackageName(), false);
                } else {
                    ShellUtils.CommandResult commandResult =
                            ShellUtils.execCommand(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result
                            + " ,successMsg: " + commandResult.successMsg
                            + " ,errorMsg: " + commandResult.errorMsg
                    );
                    isSuccess = AppUtils.isSuccess(commandResult);
                }
                Logger.d("unhide app isSuccess: " + isSuccess);
                // As in hideApps, the state check from isUnhiddenFor can record an app even when
                // the call reports failure.
                if ((AppLockChecker.isUnhiddenFor(isDeviceOwner, app.getPackageName())
                        || isSuccess)) {
                    applySuccessCount++;
                    app.setIsHided(false); //设置应用状态为不隐藏
                    app.setIsDeviceOwnerMode(isDeviceOwner);
                    SafeDataManager.getInstance()
                            .updateHideAppMode(app);
                }
            }

            emitter.onNext(applySuccessCount);
            emitter.onComplete();
        })
                .compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        AppHideFragment.this.addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer > 0) {
                            ToastUtils.show(getString(R.string.zp, integer));
                            EventBus.getDefault()
                                    .post(new AppsChangedEvent());
                        } else {
                            ToastUtils.show(getString(R.string.y5));
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        isProcessing = false;
                        Logger.e(e.toString());
                        ToastUtils.showLong(getString(R.string.mh
                                , e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        isProcessing = false;
                    }
                });
    }

    /**
     * Order matters: createPasswordDialog shows the dialog first, so the positive button exists
     * when showPasswordError replaces its handler, and the keyboard opens last on the visible
     * field.
     */
    protected void showPasswordDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dt, null);

        TextInputEditText inputEditText = view.findViewById(R.id.d6);
        if (!TextUtils.isEmpty(pendingPassword)) {
            //重试时显示之前输入的密码, 并全选.
            inputEditText.setText(pendingPassword);
            inputEditText.selectAll();
        }

        AlertDialog dialog = createPasswordDialog(view);
        showPasswordError(inputEditText, dialog);
        KeyboardUtils.showSoftInput(inputEditText);
    }

    protected void unlockSuccess() {
        // Clears the "unlock" flag before branching.
        PreferenceUtils.putBoolean("unlock", false);
        boolean isExitApp = PreferenceUtils.getBoolean("exit_app", false);
        // "exit_app" is reset here so the restart through SplashActivity happens only once.
        // Otherwise UnlockEvent is posted and AppUtils.checkVipAndExit runs.
        if (isExitApp) {
            PreferenceUtils.putBoolean("exit_app", false);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            intent.putExtra("extra_fake_unlock", true);
            startActivity(intent);
        } else {

            EventBus.getDefault()
                    .post(new UnlockEvent());
            AppUtils.checkVipAndExit(getActivity());
        }
        // The hosting activity is finished in both branches.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered from onCreate to onDestroy, so handlers can still run after onDestroyView and
        // before onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mFabBtn is read right after super.onCreateView, so the view must be bound by that point.
        // Its tint comes from the saved accent color, falling back to a resource color.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color"
                , getResources().getColor(R.color.cr))));
        if (hideAppPresenter != null) {
            // safeBoxActivity is dereferenced here, so it must be set by this point.
            hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
        }
        return view;
    }


    @Override
    public void initData() {
        // Hands the presenter to the base-class field and attaches this view so the presenter's
        // callbacks reach it.
        presenter = hideAppPresenter;
        presenter.attachView(this);
    }

    @Override
    public void prepareArguments() {
        hideAppPresenter.detachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.er;
    }

    @Override
    public void showLoading() {
        // hideLoading later undoes this and also hides mProgressGroup.
        showProgress(getString(R.string.a40));
    }

    @Override
    public void hideLoading() {
        dismissProgress();
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Left empty, so these presenter callbacks have no visible effect here.
     */
    @Override
    public void showProgress(String program, int selected) {

    }

    @Override
    public void showSuccessCount(int position) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu, search item included, exists only in mock space or on drag-sheet page 4;
        // elsewhere this fragment adds no items.
        if (safeBoxActivity.isMockSpace || isFifthPageSelected()) {
            Logger.d();
            inflater.inflate(R.menu.l, menu);
            MenuItem item = menu.findItem(R.id.bo);
            // Binds the search view to the item so that tapping the item opens search. This needs
            // searchView from initSearchView.
            searchView.setMenuItem(item);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * 使用Shortcut Manager API添加启动快捷方式.
     *
     * @param app 应用对象
     */
    private void addShortcutByPinRequest(HideApp app) {
        try {
            ShortcutManager shortcutManager =
                    (ShortcutManager) getActivity().getSystemService(Context.SHORTCUT_SERVICE);
            //Return true if app supports creating pinned shortcuts.
            if (shortcutManager != null
                    && shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(getActivity(), ShortCutActivity.class);
                //启动ShortCutActivity时传入包名
                shortcutIntent.putExtra("extra_package_name", app.getPackageName());
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                // decodeByteArray needs encoded image bytes, so getIcon must hold an encoded
                // image.
                Bitmap appIcon = BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length);
                // The shortcut id is the app's database id as text, so pinning the same app again
                // reuses the same id.
                ShortcutInfo shortcutInfo = new ShortcutInfo
                        .Builder(getActivity(), String.valueOf(app.getId()))
                        .setIcon(Icon.createWithBitmap(appIcon))
                        .setShortLabel(app.getAppName())
                        .setIntent(shortcutIntent)
                        .build();
                // The callback broadcast goes to MyReceiver, which only logs. Android 12 and later
                // require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
                Intent backIntent = new Intent(getActivity(), MyReceiver.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(getActivity()
                        , 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                shortcutManager.requestPinShortcut(shortcutInfo
                        , successCallback.getIntentSender());
            }
        } catch (Exception e) {
            // Any failure here, such as an icon that cannot be decoded, is shown as a long toast.
            Logger.e(e.toString());
            ToastUtils.showLong(getString(R.string.mh
                    , e.toString() + getString(R.string.aay)));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Titles the theme toggle by the current isLightTheme. Each invalidateOptionsMenu call
        // after a theme change runs this again.
        MenuItem item = menu.findItem(R.id.a28);
        if (item != null) {
            if (isLightTheme) {
                item.setTitle(R.string.vi);
            } else {
                item.setTitle(R.string.je);
            }
        }
    }

    /**
     * Target of the pin-request callback; it only logs the call.
     */
    public static class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive: ");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases that break end in the superclass call; cases that return true stop there. Bulk
        // hide, bulk unhide, restore-all and the wallpaper options all pass canOperate first.
        switch (item.getItemId()) {
            case R.id.n4:
                showMessageDialog(getString(R.string.aaa));
                return true;
            case R.id.gr:
                // Copies the adb device-owner command so the user can paste it into a computer's
                // shell.
                AppUtils.copyToClipboard(getDeviceOwnerCommand());
                ToastUtils.show(getString(R.string.it));
                break;
            case R.id.a28:
                // The theme toggle needs a wallpaper; without one it only shows a toast.
                if (!hasWallpaper) {
                    ToastUtils.show(getString(R.string.yo));
                    break;
                }
                isLightTheme = !isLightTheme;
                // Saved under the current space's key, so initViews restores it on the next start.
                PreferenceUtils.putBoolean(safeBoxActivity.isMockSpace
                        ? "color_light_fake" : "color_light"
                        , isLightTheme);
                mSideBar.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setLightTheme(isLightTheme);
                adapter.setEmptyView(isLightTheme
                        ? R.layout.ea : R.layout.eb
                        , (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.hw:
                // Each space keeps its own wallpaper type. Type 0 means none, and then nothing
                // changes; any other type is reset to 0 and the plain look applied.
                int type = safeBoxActivity.isMockSpace
                        ? PreferenceUtils.getInt("app_hide_black_hole_wallpaper_type", 0)
                        : PreferenceUtils.getInt("app_hide_wallpaper_type", 0);
                if (type == 0) return super.onOptionsItemSelected(item);
                if (safeBoxActivity.isMockSpace) {
                    PreferenceUtils.putInt("app_hide_black_hole_wallpaper_type", 0);
                } else {
                    PreferenceUtils.putInt("app_hide_wallpaper_type", 0);
                }
                showSearchView();
                break;
            case R.id.hn:
                // In mock space a logged-in Bmob user is required first.
                if (safeBoxActivity.isMockSpace && BmobUser.getCurrentUser(MyUser.class) == null) {
                    ToastUtils.show(getString(R.string.vw));
                    break;
                }
                // The wallpaper prompt opens only when isAllowedWithoutAds returns false.
                if (!safeBoxActivity.isAllowedWithoutAds(getString(R.string.jb)
                        , "free_use_feature_custom_wallpaper")) {
                    showWallpaperPrompt();
                }
                break;
            case R.id.u9:
                if (!canOperate()) return super.onOptionsItemSelected(item);
                // Ignored while a bulk job is running.
                if (isProcessing) {
                    break;
                }
                unhideApps();
                break;
            case R.id.n8:
                if (!canOperate()) return super.onOptionsItemSelected(item);
                if (isProcessing) {
                    break;
                }
                hideApps();
                break;
            case R.id.a4m:
                if (!canOperate()) return super.onOptionsItemSelected(item);
                // Restore-all needs at least one row in the adapter, counting headers.
                if (adapter.getData().size() < 1) {
                    ToastUtils.show(getString(R.string.xz));
                    return true;
                }
                showRestoreAllDialog();
                break;
            case R.id.ll:
                if (!canOperate()) return super.onOptionsItemSelected(item);
                showWallpaperOptions();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(AccentColorEvent event) {
        // No threadMode is set, so this runs on the posting thread. It retints the button,
        // refreshes the adapter's accent and reloads the list.
        if (mFabBtn != null)
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(event.getColor()));

        adapter.updateAccentColor();
        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
    }

    @Subscribe
    public void onEvent(PasswordChangedEvent event) {
        // Also runs on the posting thread; it reloads the list for the current space.
        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fingerprint prompting is tied to the mock space: onResume starts it and onPause cancels
        // it, both only when the fake-space preference allows.
        if (safeBoxActivity.isMockSpace) { //指纹解锁
            if (isFingerprintUnlockEnabled()) {
                if (fingerprintHelper != null) {
                    fingerprintHelper.cancel();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (safeBoxActivity.isMockSpace) {
            if (isFingerprintUnlockEnabled()) {
                checkFingerprint();
            }
        }
        // Reattaches the search listeners on every resume.
        showEmptyRecyclerView();
    }

    @Override
    public void initViews(View view) {
        try {
            // Runs first, so the adapter is attached before the theme flags are applied to it.
            initRecyclerView();
            safeBoxActivity = (SafeBoxActivity) getActivity();
            isDeviceOwnerMode = AppSettings.isRootEnabled();
            //设备管理员模式
            if (isDeviceOwnerMissing()) {
                hideAppPresenter.showLoading();
            } else {
                isLoading = true;
            }

            // Only wallpaper type 2 counts as an image wallpaper, and each space reads its own
            // key. Example: in the normal space, "app_hide_wallpaper_type" = 2 with "color_light"
            // = true gives hasWallpaper and isLightTheme both true, so the progress text turns
            // black and setAppHideWallpaper fills the background.
            int blackType, type;
            boolean shouldShow = false;
            boolean isBlackHoleSelected = false;
            if (safeBoxActivity.isMockSpace) {
                blackType = PreferenceUtils.getInt("app_hide_black_hole_wallpaper_type", 0);
                isBlackHoleSelected = 2 == blackType;
            } else {
                type = PreferenceUtils.getInt("app_hide_wallpaper_type", 0);
                shouldShow = 2 == type;
            }

            hasWallpaper = isBlackHoleSelected || shouldShow;

            // && binds tighter than ||, so each space's light flag counts only when that space's
            // wallpaper is on.
            isLightTheme = isBlackHoleSelected
                    && PreferenceUtils.getBoolean("color_light_fake", false)
                    || shouldShow && PreferenceUtils.getBoolean("color_light", false);
            adapter.setHasWallpaper(hasWallpaper);
            adapter.setLightTheme(isLightTheme);
            if (isBlackHoleSelected) {
                mProgressMsgTv.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
                AppUtils.setHiddenWallpaper(mBackground);
            } else if (shouldShow) {
                mProgressMsgTv.setTextColor(isLightTheme ? mTextColorBlack : Color.WHITE);
                AppUtils.setAppHideWallpaper(mBackground);
            }

            setupSideBar();
            // Builds the search listeners; it also sets safeBoxActivity again.
            initSearchView();
            //校验签名、版本与Application类

            try {

                // Computes the MD5 digest of the first signing certificate as lowercase hex.
                Context content = App.getAppContext();
                PackageManager packageManager = content.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(content.getPackageName()
                        , PackageManager.GET_SIGNATURES);
                Signature[] arrSignatures = packageInfo.signatures;
                byte[] cert = arrSignatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] bSig = md.digest();
                for (int j = 0; j < bSig.length; j++) {
                    String strHex = Integer.toHexString(0xFF & bSig[j]);
                    // Single-digit values are padded: byte 0x0A gives "a", which is stored as
                    // "0a", so the result always has two characters per byte.
                    if (strHex.length() == 1) {
                        hexString.append("0").append(Integer.toHexString(0xFF & bSig[j]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & bSig[j]));
                    }
                }


                try {
                    PackageInfo info = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int local = info.versionCode;
                    // The installed versionCode must equal 506 exactly. Any other value starts a
                    // view intent with an address decoded from a Base64 constant and ends the
                    // process with status 41.
                    if (506 != local) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split(
                                "\\|")[1]));
                        content.startActivity(intent);
                        System.exit(41);
                    }
                    // Each following check compares against the part after '|' in a Base64-decoded
                    // constant; this one compares the versionName.
                    if (!new String(Base64.decode("MTkzODk5MjU1NnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split(
                                "\\|")[1]));
                        content.startActivity(intent);
                        System.exit(41);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                // Compares the runtime class name of the Application object.
                if (!new String(Base64.decode("Mzc1Nzc4OTI0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0))
                        .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    content.startActivity(intent);
                    System.exit(41);
                }
                // Compares the signature hex computed above.
                if (!new String(Base64.decode("LTExNzExNDcyODN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
                        , 0)).split("\\|")[1].equals(hexString.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    content.startActivity(intent);
                    System.exit(41);
                }
            } catch (Exception e) {
                // Passed up to the outer catch, which rethrows it through rethrow.
                throw e;
            }
        } catch (Throwable throwable) {
            // rethrow throws the original Throwable unchanged, checked or not, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * 添加到桌面的访问的广播
     *
     * @param app 应用对象
     */
    private void addShortcutByBroadcast(HideApp app) {
        // Used before Oreo: builds the legacy launcher install broadcast with a name, an icon and
        // a launch intent for ShortCutActivity that carries the package name.
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //不允许重复创建
        addIntent.putExtra("duplicate", false);
        //添加到桌面的标题
        String appName = app.getAppName();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        byte[] bytes = app.getIcon();
        Bitmap appIcon = BitmapFactory
                .decodeByteArray(bytes, 0, bytes.length);
        Bitmap finalIcon;
        // With "shortcut_mark" (default true), the icon goes through BitmapUtil.createRoundedIcon.
        // The raw icon is used when that returns null or when putting the marked bitmap throws.
        boolean isMarkShortCut = PreferenceUtils.getBoolean("shortcut_mark", true);
        if (isMarkShortCut) {
            Bitmap markIcon = BitmapUtil.createRoundedIcon(appIcon, "", false);
            finalIcon = markIcon == null ? appIcon : markIcon;
            try {

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, finalIcon);
            } catch (Exception e) {

                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, appIcon);
            }
        } else {
            finalIcon = appIcon;
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, finalIcon);
        }
        // The later put under EXTRA_SHORTCUT_INTENT replaces this value, so only actionIntent is
        // sent.
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addIntent);
        Intent actionIntent = new Intent(Intent.ACTION_MAIN);
        actionIntent.setClass(getActivity(), ShortCutActivity.class);
        actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        actionIntent.putExtra("extra_package_name"
                , app.getPackageName());
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
        //发广播
        getActivity().sendBroadcast(addIntent);
    }

    @Override
    public void showRootState(boolean deviceOwnerMode) {
        // Enables actions and records the mode the presenter reports.
        this.isLoading = true;
        this.isDeviceOwnerMode = deviceOwnerMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsChangedEvent event) {
        // Reloads after bulk jobs, or whenever AppsChangedEvent is posted from elsewhere.
        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppHideRefreshEvent event) {
        showSearchView();
    }

    /**
     * 添加快捷方式前的提示dialog
     */
    private void showAppShortcutDialog(HideApp item) {
        // Pressing the negative button saves a skip flag, and later calls go straight to shortcut
        // creation.
        boolean notNeedPrompt = PreferenceUtils.getBoolean("shortcut_permission_not_need_prompt", false);
        if (notNeedPrompt) {
            showAppOptionsDialog(item);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.a_s);
        String message = getString(R.string.xo, item.getAppName());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.a65, (dialog1, which1) -> showAppOptionsDialog(item));
        builder.setNegativeButton(R.string.yq, (dialog, which) -> {
            PreferenceUtils.putBoolean("shortcut_permission_not_need_prompt", true);
            showAppOptionsDialog(item);
        });
        // Back press cannot dismiss it, so the user must press one of the two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Picks one of four option arrays by hidden state and by whether the rank letter is ♡.
     * showAppMenu handles indices 3, 4 and 5 itself and passes any other index on as an unhide
     * mode.
     */
    private String[] getItemOptions(HideApp item) {
        String[] items;
        if (!item.isHided()) {
            if ("♡".equals(item.getRankLetter())) {
                items = getResources().getStringArray(R.array.k);
            } else {
                items = getResources().getStringArray(R.array.i);
            }
        } else {
            if ("♡".equals(item.getRankLetter())) {
                items = getResources().getStringArray(R.array.n);
            } else {
                items = getResources().getStringArray(R.array.l);

            }
        }
        return items;
    }

    @Override
    public void showLockState(boolean enabled) {
        dismissProgress();
        // enabled selects the message. The true case sets the dialog non-cancelable; the false
        // case lets back dismiss it.
        if (enabled) {
            showResultDialog(getString(R.string.p5), false);
        } else {
            showResultDialog(getString(R.string.p3), true);
        }
    }

    @Override
    public void showError(String msg) {
        dismissProgress();
        ToastUtils.showLong(msg);
    }

    @Override
    public void showUnhideResult(boolean success, int mode, String packageName) {
        // Mode 2 removes the row, modes 0 and 1 may show the rehide hint, and mode 0 then launches
        // the app. A failure shows the device owner tip.
        dismissProgress();
        if (success) {
            if (2 == mode) {
                try {
                    // After removal, a header left with no apps after it triggers a full reload.
                    // Example: in [header A, a1, header B, b1] with b1 at position 3 removed, the
                    // size becomes 3, equal to the position, and item 2 is a header, so the list
                    // reloads. Removing a1 at position 1 leaves two headers side by side and also
                    // reloads.
                    adapter.remove(selectedPosition);
                    if (adapter.getData().size() == selectedPosition
                            && ((HideAppSection) adapter.getItem(selectedPosition - 1)).t == null) {
                        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
                    } else if (((HideAppSection) adapter.getItem(selectedPosition - 1)).t == null
                            && ((HideAppSection) adapter.getItem(selectedPosition)).t == null) {
                        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
                    }
                } catch (Exception e) {
                    // Any exception, such as a position outside the list after removal, falls back
                    // to a full reload.
                    Logger.e();
                    hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
                }
                if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
                    mFabBtn.show();
                }
                return;
            }
            if ((0 == mode
                    || 1 == mode) && wasHidden) {
                // The hint is shown for stored counts 0 through 5, so at most six times. Each
                // showing adds 1, and count 6 stops it.
                int times = PreferenceUtils
                        .getInt("rehide_app_mechanism_screen_off_prompt_times", 0);
                //提示次数小于等于5
                if (times <= 5) {
                    if (PreferenceUtils
                            .getInt("auto_hide_condition", 1)
                            == 1) {
                        ToastUtils.showLong(getString(R.string.a6r));
                        PreferenceUtils.putInt("rehide_app_mechanism_screen_off_prompt_times"
                                , times + 1);
                    } else {
                        // Any "auto_hide_condition" other than 1 jumps the counter to 6, which
                        // stops all later hints.
                        PreferenceUtils.putInt("rehide_app_mechanism_screen_off_prompt_times"
                                , 6);
                    }
                }
            }
            // Only mode 0 goes on to launch the app.
            if (mode != 0) {
                return;
            }
            //取消隐藏成功后启动应用
            try {
                Intent intent = getActivity().getPackageManager().
                        getLaunchIntentForPackage(packageName);
                // A null intent means the package has no launch intent, so a dialog explains that
                // instead.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.a_s);
                    builder.setMessage(R.string.a05);
                    builder.setPositiveButton(R.string.a9q, null);
                    builder.show();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
                ToastUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.a8y, e.toString()));
            }
        } else {
            showDeviceOwnerTip(R.string.aao);
        }
    }

    /**
     * 结果Dialog
     *
     * @param content        对应的提示内容
     */
    private void showResultDialog(String content, boolean isCanceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.a_s);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.a9q, null);
        // The second parameter is passed to setCancelable, which decides whether back dismisses
        // the dialog.
        builder.setCancelable(isCanceledOnTouchOutside);

        builder.create().show();
    }

    @Override
    public void showUnhideCount(int count) {
        dismissProgress();
        // A zero count only closes the progress, without a reload or toast.
        if (count > 0) {
            hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
            ToastUtils.show(getString(R.string.aap, count));
        }

    }

    @Override
    public void showHideMode(int type) {
        int tipRes = getDeviceOwnerTipRes(type);
        // -1 from getDeviceOwnerTipRes means no tip is shown.
        if (tipRes == -1) return;
        showMessageDialog(getString(tipRes));
    }

    private int getDeviceOwnerTipRes(int type) {
        int tipRes;
        // wasHidden chooses the tip. Type 1 always yields one, types 0 and 2 only when the app was
        // hidden, and other types never. Example: type 1 with wasHidden false returns R.string.rv.
        switch (type) {
            case 0:
                tipRes = wasHidden ? R.string.aat : -1;
                break;
            case 1:
                tipRes = wasHidden ? R.string.aar : R.string.rv;
                break;
            case 2:
                tipRes = wasHidden ? R.string.aas : -1;
                break;

            default:
                tipRes = -1;
        }
        return tipRes;
    }

    private void showMessageDialog(String message) {
        // Opens a web view through AppUtils with the message, two fixed guide addresses and the
        // mock-space flag.
        AppUtils.openWebViewWithPremiumFlag(getActivity(), message
                , "https://docs.example/PrivacySafeFakeDocs/blob/master/%E8%AE%BE%E5%A4%87%E7%AE%A1%E7%90%86%E5%91%98%20%EF%BC%88%E5%85%8D%20ROOT%EF%BC%89%E6%A8%A1%E5%BC%8F%E8%AE%BE%E7%BD%AE.md"
                , "https://docs.example/PrivacySafeFakeDocs/blob/master/Device%20Owner%20(Non%20ROOT)%20Setup.md"
                , safeBoxActivity.isMockSpace);

    }

    /**
     * adb dpm 命令
     *
     * @return 命令
     */
    private String getDeviceOwnerCommand() {
        // Fixed adb command that names this app's device admin receiver; the menu copies it to the
        // clipboard.
        return ".\\adb shell dpm set-device-owner com.zalvatra.anzenbokusufake/com.zalvatra.anzenbokusu.receiver.DPMReceiver";
    }

    /**
     * 设置密码输入框确认按钮的点击校验
     *
     * @param editText     密码输入框
     * @param builderDialog dialog 实例
     */
    private void showPasswordError(final TextInputEditText editText
            , final AlertDialog builderDialog) {
        // Runs after the dialog is shown, which getButton needs. Replacing the listener keeps the
        // dialog open on empty input, showing an error and a 700 ms shake instead of closing.
        final Button okButton = builderDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(v -> {
            String input = editText.getText().toString();
            // Lowercased before it is saved for a retry and sent to checkAppLock.
            input = input.toLowerCase();
            // Saved even when empty; showPasswordDialog refills the field only from a non-empty
            // value.
            pendingPassword = input;
            if (input.isEmpty()) {
                String error = getString(R.string.si);
                editText.setError(error);
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(editText);

            } else {
                //检查密码
                hideAppPresenter.checkAppLock(pendingPassword);
                // The dialog closes only after a non-empty entry has been handed to the presenter.
                builderDialog.dismiss();
            }
        });
    }

    @Override
    public void showAppList(List<HideAppSection> updatedApps) {
        // Kept as allApps so later searches filter, and reset to, the newest data.
        allApps = updatedApps;
        adapter.setNewData(updatedApps);
        //空view
        if (hasWallpaper) {
            adapter.setEmptyView(isLightTheme
                    ? R.layout.ea : R.layout.eb
                    , (ViewGroup) mRecyclerView.getParent());
        } else {
            adapter.setEmptyView(R.layout.e_
                    , (ViewGroup) mRecyclerView.getParent());
        }
        if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
            mFabBtn.show();
        }
    }



    /**
     * 显示密码输入界面
     *
     * @param view View控件
     */
    private AlertDialog createPasswordDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.p2);
        builder.setView(view);
        // The positive button gets a null listener here; showPasswordError installs the real one
        // after show.
        builder.setPositiveButton(R.string.a9q, null);
        builder.setNegativeButton(R.string.g2, null);

        AlertDialog builderDialog = builder.create();
        // Shown before returning, because showPasswordError calls getButton on this dialog.
        builderDialog.show();
        return builderDialog;
    }

    @Override
    public void onRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppUnhiddenEvent event) {
        // Updates only the row at selectedPosition, which the last click or long press stored,
        // copying the hidden flag from the event's app.
        final HideApp item = ((HideAppSection) adapter.getItem(selectedPosition)).t;
        if (item != null) {
            item.setIsHided(event.getApp().isHided());
        }
        //单个刷新
        TextView textView = (TextView) adapter.getViewByPosition
                (mRecyclerView, selectedPosition, R.id.ss);
        adapter.updateItemText(item, textView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppListChangedEvent event) {
        // Clears the adapter's selection and redraws every row.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    protected void showAppMenu(HideApp app) {
        new MaterialDialog.Builder(getActivity()).title(app.getAppName())
                .items(getItemOptions(app))
                .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    if (3 == which) {
                        showAppShortcutDialog(app);
                    } else if (4 == which) {
                        //切换是否置顶
                        if ("♡".equals(app.getRankLetter())) {
                            // Unpinning sets the rank letter back to the first letter of the app
                            // name, so the app moves back to its letter section after the reload.
                            app.setRankLetter(PackageUtils.getFirstLetter(app.getAppName()));
                        } else {
                            app.setRankLetter("♡");
                        }
                        SafeDataManager.getInstance().updateHideAppMode(app);
                        hideAppPresenter.loadAppList(safeBoxActivity.isMockSpace);
                    } else if (5 == which) {
                        // Settings are refused for a hidden app unless device owner mode is
                        // active.
                        if (!AppLockChecker.isDeviceOwner(getActivity()) && app.isHided()) {
                            ToastUtils.show(getString(R.string.aaq));
                            return true;
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", app.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.e();
                            ToastUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.a06, e.toString()));
                        }
                    } else {
                        // The index doubles as the unhide mode that showUnhideResult later
                        // branches on, for example 0 to launch the app afterwards.
                        hideAppPresenter.unhideApp(app, which);
                    }
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .positiveColor(PreferenceUtils.getInt("accent_color"
                        , getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color"
                        , getResources().getColor(R.color.cr)))
                .show();
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails here. At the call site T is
        // inferred as RuntimeException, which lets a checked Throwable pass without a throws
        // clause.
        throw (T) thrown;
    }
}
