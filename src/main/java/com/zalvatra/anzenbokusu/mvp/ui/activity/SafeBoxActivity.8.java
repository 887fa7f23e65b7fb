package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.AdUnitConfig;
import com.zalvatra.anzenbokusu.utils.AdSwitch;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.ActivityUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import unnamed.Observable;
import unnamed.ObservableOnSubscribe;
import unnamed.Logger;
import unnamed.Observer;
import unnamed.DrawerView;
import unnamed.Disposable;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    private boolean needsRefresh;
    private GridSpacingItemDecoration spacingDecoration;
    private View appLockHeaderView;
    public boolean isMultiSelect;
    private boolean finishOnBack;
    private boolean isForceUpdate;

    private boolean dialogShowing;
    public static int monitorRowLimit = 13;
    public static boolean sdkInitializing;
    private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww alertDialog;

    private boolean isDecryptActivity;
    private MyUser currentUser;
    private int textColor;
    private boolean hasLoaded = false;
    public DrawerView drawerView;
    MoPubView adView;
    private int currentTab = 1;
    private long lastPressTime = 0L;
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.z5)
    MaterialSearchView mSearchView; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Logger.d("savedInstanceState: IS_NOT_SHOW_TIP_DIALOG");
            this.needsRefresh = savedInstanceState.getBoolean("is_not_show_tip_dialog");
        }
        if (AdSwitch.isAdEnabled()) {
            initAds();
        }

        int defaultColor = getResources().getColor(R.color.cr);
        this.textColor = PreferenceUtils.getInt("accent_color", defaultColor);

        // The exit flag is reset only when the box is unlocked and not in multi-select mode.
        if (!isLocked && !isMultiSelect) {
            PreferenceUtils.putBoolean("exit_app", false);
        }

        AppProcService.startService();

        // The rate dialog needs more than one launch and is skipped once "read_one_pass_release2"
        // is set.
        if (!PreferenceUtils.getBoolean("read_one_pass_release2", false)) {
            if (getLaunchCount() > 1L) {
                this.showRateDialog();
            }
        }

        requestStoragePermission();

        if (PreferenceUtils.getBoolean("force_update", false)) {
            Gson gson = new Gson();
            // Gson returns null for the empty default, so a missing stored version clears the flag
            // in the else branch.
            Version version = gson.fromJson(PreferenceUtils.getString("last_check_version", ""), Version.class);
            // The prompt shows only while the stored version is newer than the installed one.
            // Otherwise the flag is stale and is cleared.
            if (version != null && version.getVersionCode() > PackageUtils.getVersionCode()) {
                hideHeader();
                // An isForce value of exactly 1 marks the update as forced.
                boolean isForce = 1 == version.getIsForce();
                showMessageTip(version.getVersionName(), isForce);
            } else {
                PreferenceUtils.putBoolean("force_update", false);
            }
        }
        initView();
        initData();

        // Failures in these checks are only logged, so the activity still finishes creating its
        // views.
        try {
            checkPromotion();
            checkDomain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAccountExpired() {
        if (isCurrentUserNull()) {
            return;
        }
        // Only VIP levels -1 and 1 are checked; all other levels return here.
        if (-1 != currentUser.getVipLevel() && 1 != currentUser.getVipLevel()) {
            return;
        }

        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Once the expired flag has been set, every later call shows the dialog without checking
        // the network.
        if (PreferenceUtils.getBoolean("account_process_expired", false)) {
            showAccountExpiredDialog();
            return;
        }

        if (!NetUtils.isNetworkAvailable()) {
            long lastSaveTime = PreferenceUtils.getLong("last_check_account_expired_no_network", 0L);
            // The first offline check only records the time and returns, so offline expiry can
            // never trigger on the first call.
            if (0 == lastSaveTime) {
                PreferenceUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                return;
            } else {
                long differ = System.currentTimeMillis() - lastSaveTime;
                // A non-positive difference means the clock is at or before the saved time, so the
                // offline window restarts from now instead of being measured.
                if (differ > 0) {
                    // The integer division by 86,400,000 ms truncates, so 1.9 days logs as 1.
                    Logger.i("last check account expired differ: " + differ / (60 * 60 * 1000 * 24) + " days");
                    // expired offline for more than three days
                    if (differ > 3 * 24 * 60 * 60 * 1000) {
                        // Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits
                        // in an int. Past that, the account is marked expired only if the VIP end
                        // time has also passed.
                        if ((currentUser.getVipEndTime() - System.currentTimeMillis()) <= 0) {
                            PreferenceUtils.putBoolean("account_process_expired", true);
                            showAccountExpiredDialog();
                        }
                    }
                } else {
                    PreferenceUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                }
            }
            return;
        } else {
            // Being online clears the offline timestamp, so each offline period is counted from
            // its own start.
            PreferenceUtils.putLong("last_check_account_expired_no_network", 0L);
        }

        // The network-based check below runs only when AdFrequencyHelper.isFrequent returns true
        // for this key.
        if (!AdFrequencyHelper.isFrequent("last_check_account_expired_time", 1.0F)) {
            return;
        }

        Observable.create((ObservableOnSubscribe<Object>) e -> {
            String endTime = TimeUtils.formatTime(currentUser.getVipEndTime());
            e.onNext(endTime);
            e.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String endTime) {
                // A formatted end time of "-1" is treated as expired, the same as the offline
                // path.
                if ("-1".equals(endTime)) {
                    PreferenceUtils.putBoolean("account_process_expired", true);
                    showAccountExpiredDialog();
                } else if (!isDecryptActivity && !dialogShowing
                        && -1 == currentUser.getVipLevel() && !endTime.contains(getString(R.string.jg))) {
                    showEmailRecoveryTip();
                } else if (1 == currentUser.getVipLevel() && endTime.contains(getString(R.string.jg))
                        && AdFrequencyHelper.isFrequent("last_check_advanced_account_about_to_expired", 3.0F)) {
                    // The end time is split on the R.string.jg text, and the part before it is
                    // read as a whole number of days. For example, "5" followed by that text gives
                    // days = 5, which shows the tip because 5 <= 10.
                    String[] remainedDays = endTime.split(getString(R.string.jg));
                    int days = Integer.valueOf(remainedDays[0].trim());
                    if (days <= 10) {
                        showUnlockTip(days);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    private void ensureRecyclerBin() {
        // The decoration is created once and reused on later calls.
        if (null == spacingDecoration) {
            spacingDecoration = new GridSpacingItemDecoration(this, 1, 70);
        }
        mRecyclerView.addItemDecoration(spacingDecoration);
    }

    protected void refreshLayout() {
        showSafeBoxPicker(true);
    }

    protected void addUpdatePromptView() {
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        this.appLockHeaderView = getLayoutInflater().inflate(R.layout.f8, parent, false);
        TextView textTip = this.appLockHeaderView.findViewById(R.id.m_);
        TextView cancelTv = this.appLockHeaderView.findViewById(R.id.te);
        textTip.setTextColor(this.textColor);
        cancelTv.setTextColor(this.textColor);

        textTip.setOnClickListener(view -> {
            hideHeader();
            PreferenceUtils.putBoolean("free_update_prompt", true);
            Intent intent = new Intent(SafeBoxActivity.this, UpdateAccountActivity.class);
            intent.putExtra("free_update_account", true);
            startActivity(intent);
        });
        cancelTv.setOnClickListener(view -> {
            hideHeader();
            PreferenceUtils.putBoolean("free_update_prompt", true);
        });
        showHeader();
    }

    protected void destroyAds() {
        if (AdSwitch.isAdEnabled())
            return;

        if (null != adView) {
            this.adView.setVisibility(View.GONE);
            this.adView.destroy();
        }
        if (null != interstitialAd) {
            try {
                this.interstitialAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void loadBannerAd() {
        if (AdSwitch.isAdEnabled()) {
            adView = findViewById(R.id.dr);
            adView.setAdUnitId(AdUnitConfig.getBannerAdUnitId());
            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    Logger.v("onBannerLoaded");
                    // The banner becomes visible only if the activity is alive, ads are still
                    // enabled, and the SDK is not initializing.
                    if (!isFinishing()) {
                        if (null != adView && AdSwitch.isAdEnabled()) {
                            if (!SafeBoxActivity.sdkInitializing) {
                                adView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                    Logger.i("onBannerFailed:" + moPubErrorCode.toString());
                    if (!isFinishing()) {
                        if (null != adView) {
                            adView.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    Logger.d("onBannerClicked");
                    AdUnitConfig.onBannerClick();
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                    Logger.d("onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                    Logger.d("onBannerCollapsed");
                }
            });

        }
    }

    public void navigateOnExit() {

        // The exit flag is consumed here, so the next exit takes the unlock or home path.
        if (PreferenceUtils.getBoolean("exit_app", false)) {
            PreferenceUtils.putBoolean("exit_app", false);
            startActivity(new Intent(SafeBoxActivity.this, SplashActivity.class));
        } else {
            // The unlock screen is used only when both "unlock" and "open_unlock" are true.
            // "open_unlock" defaults to true when unset.
            if (PreferenceUtils.getBoolean("unlock", false) && PreferenceUtils.getBoolean("open_unlock", true)) {
                if (AppUtils.isUnlockModeNone()) {
                    Intent intent = new Intent(SafeBoxActivity.this, GesturePasswordActivityN.class);
                    intent.putExtra("extra_return_to_running_activity", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SafeBoxActivity.this, NumberPasswordActivityN.class);
                    intent.putExtra("extra_return_to_running_activity", true);
                    startActivity(intent);
                }
            } else {
                ActivityUtils.goToHome(this);
            }
        }

        // The activity finishes on every path, after the next screen has been started.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back checks run in priority order: immediate finish, then search, drawer, FAB menu, bin
        // selection, note selection, and finally exit handling.
        if (finishOnBack) {
            finish();
            return;
        }
        if (null != mSearchView && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
            return;
        }

        RecyclerBinFragment uselessFile = getRecyclerBinFragment();
        NoteFragment nf = getNoteFragment();

        if (this.drawerView != null && this.drawerView.isDrawerOpen()) {
            drawerView.closeDrawer();
        } else if (this.fabMenu != null && this.fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
            this.fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        } else if (uselessFile != null && uselessFile.selectMode) {
            uselessFile.exitSelectMode();
        } else if (nf != null && nf.selectMode) {
            nf.exitSelectMode();
        } else {
            handleExit();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While locked, the default menu is used instead of the app menu.
        if (this.isLocked) {
            return super.onCreateOptionsMenu(menu);
        }
        Logger.d();
        // A menu is inflated only when the drawer's selected item equals currentTab. Returning
        // true still shows an empty menu otherwise.
        if (currentTab == drawerView.getSelectedItem()) {
            if (PreferenceUtils.getBoolean("gave_reputation", false)) {
                getMenuInflater().inflate(R.menu.x, menu);
            } else {
                getMenuInflater().inflate(R.menu.y, menu);
            }
        }

        return true;
    }

}
