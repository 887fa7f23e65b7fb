package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.AccessibilityUtils;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.mopub.mobileads.MoPubView;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.Disposable;
import unnamed.EventMessage;
import unnamed.IoScheduler;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.Observable;
import unnamed.ObservableOnSubscribe;
import unnamed.Observer;
import unnamed.SafeDataManager;

/**
 * Vault list screen; the prompt checks share headerInitialized and dialogShowing, so at most one
 * header or dialog is offered at a time.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.x7)//id of recyclerView
    RecyclerView mRecyclerView;

    public static int MENU_ID_PRIMARY = 9;
    public static int MENU_ID_TERTIARY = 12;
    private long lastClickTime;
    private boolean hasLoaded = false;
    private boolean headerInitialized;
    private boolean needsRefresh;
    private boolean dialogShowing;
    public boolean isMultiSelect;
    private MyUser currentUser;
    private View appLockHeaderView;
    public static int monitorRowLimit = 13;
    SafeBoxAdapter adapter;

    MoPubView adView;

    /**
     * Caches the logged-in user; while none is found, every call looks it up again.
     */
    private boolean isCurrentUserNull() {
        if (currentUser == null) {currentUser = BmobUser.getCurrentUser(MyUser.class);}

        return currentUser == null;
    }

    private void checkAccountValidity() {
        if (currentUser == null) return;
        if (!isAccountCheckEnabled()) return;
        // A VIP level other than -1 with no order id takes the login/verify path; otherwise the
        // stored order id decides.
        if (currentUser.getVipLevel() != -1 && TextUtils.isEmpty(currentUser.getOrderId())) {
            if (PreferenceUtils.getBoolean("update_account", false)) {
                // At validity level 5 or higher an event is posted and no further check is made.
                if (currentUser.getValidAccountLevel() >= 5) {EventBus.getDefault().post(new EventMessage());return;}
                // Level 2 and up passes 0.1f, levels 0 and 1 pass 1f.
                float importance=currentUser.getValidAccountLevel() > 1? 0.1f:1f;
                if (!AdFrequencyHelper.isDue("last_check_invalid_account", importance)) return;

                verifyAccountLevel();

            } else {
                if (!NetUtils.isNetworkConnected()) return;
                // Logs in again with the stored account; on success update_account is set, so the
                // next call takes the verify branch instead.
                BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""),
                        PreferenceUtils.getString("account_password", ""), new LogInListener<MyUser>() {
                            @Override
                            public void done(MyUser user, BmobException e) {
                                // The callback is asynchronous and may arrive after the screen is
                                // closing.
                                if (isFinishing()) return;
                                if (user != null) {
                                    currentUser = BmobUser.getCurrentUser(MyUser.class);
                                    PreferenceUtils.putBoolean("update_account", true);
                                } else {
                                    Logger.e("login validate failed: " + e.toString());
                                }
                            }
                        });
            }
        } else {
            if (!AppUtils.isValidOrderId(currentUser.getOrderId())) return;
            boolean invalidAccount = PreferenceUtils.getBoolean("invalid_account", false);
            if (invalidAccount) {
                processAccountExpired(currentUser);
            }
        }
    }

    private void checkIntruderPrompt() {
        // resetSettings does not end the check; the intruder tip may still follow.
        boolean canSkipIntruderPrompt = currentUser != null && ((currentUser.getVipLevel() >= 1 && currentUser.getValidAccountLevel() >= 3) || currentUser.getF() > 0);
        if (canSkipIntruderPrompt) {resetSettings();}

        if (isMultiSelect || headerInitialized || dialogShowing) return;

        boolean isNewIntruder = PreferenceUtils.getBoolean("new_intruder", false);
        if (!isNewIntruder) return;

        showIntruderTip();
    }

    private void checkSharePrompt() {
        if (headerInitialized || dialogShowing) return;

        boolean sharePromptIgnored = PreferenceUtils.getBoolean("share_files_prompt", false);
        if (sharePromptIgnored) return;

        // lastClickTime holds the day count set in checkBargainSalePrompt; it stays 0 until that
        // runs, which keeps this prompt silent.
        if (lastClickTime < 1) return;

        initShareHeader();
    }

    private void checkReputationPrompt() {
        if (headerInitialized || dialogShowing) return;
        int importance = PreferenceUtils.getInt("give_reputation_dialog_appear_times", 0);

        boolean shouldRemindUser = !PreferenceUtils.getBoolean("gave_reputation", false)
                && importance <= 2
                && NetUtils.isNetworkConnected();
        // Needs at least 3 days since start.
        if (!shouldRemindUser || lastClickTime < 3) return;

        // The interval grows with each showing: 0, 15 and 30 for showings 0 to 2, and none after
        // that.
        if (!AdFrequencyHelper.isDue("last_check_give_reputation", 15 * importance)) return;

        refreshLayout();
    }

    private void checkColorfulThemePrompt() {
        if (headerInitialized || dialogShowing) return;
        boolean hasIgnoredColorfulThemePromptBefore = PreferenceUtils.getBoolean("colorful_theme_prompt", false);
        if (hasIgnoredColorfulThemePromptBefore) return;
        if (lastClickTime < 1) return;

        showColorfulThemeDialog();
    }

    private void checkBargainSalePrompt() {
        // VIP levels 1 to 3 never see the sale.
        if (currentUser != null && (currentUser.getVipLevel() == 1 || currentUser.getVipLevel() == 2 || currentUser.getVipLevel() == 3))
            return;

        int importance = PreferenceUtils.getInt("now_bargain_sale_notification_times2", 0);
        // Shown at most twice, for counts 0 and 1.
        if (importance > 1) return;
        if (!NetUtils.isNetworkConnected()) return;

        lastClickTime = getDaysSinceStart();
        if (lastClickTime < 22)  return;
        // Interval 0 for the first showing and 22 for the second.
        if (!AdFrequencyHelper.isDue("LAST_CHECK_SHOW_BARGAIN_SALE_NOTIFICATION", importance*22)) return;

        showBargainSaleDialog(importance);
    }

    private void checkAntiLostPrompt() {
        if (headerInitialized || dialogShowing) return;

        boolean alreadyIgnoredAntiLostPromptBefore = PreferenceUtils.getBoolean("anti_lost_prompt", false);
        if (alreadyIgnoredAntiLostPromptBefore) return;

        addAntiLostHeader();
    }

    private void checkAppLockHeader() {
        // The header is only offered while app lock is in use but the accessibility service is
        // off.
        if (!AccessibilityUtils.isServiceEnabled(this) && PreferenceUtils.getBoolean("app_lock_using", false)) {
            if (headerInitialized) return;
            appLockHeaderView = getLayoutInflater().inflate(R.layout.f3, (ViewGroup) mRecyclerView.getParent(), false);

            appLockHeaderView.findViewById(R.id.xm).setOnClickListener(view -> {
                // Clearing the flag lets other prompts claim the header slot again.
                adapter.removeAllHeaderView();
                headerInitialized = false;
                AccessibilityUtils.openServiceSettings(this);
                // The guide opens 500 ms after the settings request, with no transition animation.
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(this, AccessibilityGuideActivity.class));
                    overridePendingTransition(0, 0);
                }, 500);

            });

            appLockHeaderView.findViewById(R.id.fa).setOnClickListener(view -> {
                adapter.removeAllHeaderView();
                headerInitialized = false;
            });
            adapter.setHeaderView(appLockHeaderView);
            headerInitialized = true;
            dialogShowing = false;
            // Scrolls to the top so the new header is visible.
            mRecyclerView.scrollToPosition(0);
        } else if(headerInitialized){
            // Once the service is on or app lock is off, the flag is released for the other
            // prompts.
            headerInitialized=false;
        }
    }

    private void checkFreeUpdatePrompt() {
        if (headerInitialized || dialogShowing) return;

        boolean hasIgnoredFreeUpdatePromptBefore = PreferenceUtils.getBoolean("free_update_prompt", false);
        if (hasIgnoredFreeUpdatePromptBefore) return;
        if (!isFreeUser() || !NetUtils.isNetworkConnected() || lastClickTime < 1) {
            return;
        }
        addUpdatePromptView();
    }

    private void ensureRecyclerBin() {
        if (isMultiSelect || recyclerBinChecked) return;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<SafeBox> list = SafeDataManager.getInstance().getAllSafeBoxes();
            // True only when the list is null or empty, whether or not the folder already exists.
            boolean emptyListOrNoRecyclerBin = list == null || list.size() <= 0;
            if (emptyListOrNoRecyclerBin && !SafeDataManager.getInstance().hasSafeBoxFolder("recycler_bin")) {
                SafeBox safeBox = new SafeBox();
                safeBox.setAccount(AppUtils.getCurrentAccount());
                // isMultiSelect is read on the IO thread when this runs.
                safeBox.setMockSpace(isMultiSelect);
                safeBox.setFolderName("recycler_bin");
                // Sort index -1 puts the bin before folders with non-negative indexes.
                safeBox.setSortIndex(-1);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            emitter.onNext(emptyListOrNoRecyclerBin);
            emitter.onComplete();
        }).observeOn(MainScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);

            }

            @Override
            public void onNext(Boolean isEmpty) {
                // The result may arrive after the activity has started finishing.
                if (isEmpty && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SafeBoxActivity.this);
                    builder.setTitle(R.string.s5);
                    builder.setMessage(R.string.px);
                    builder.setPositiveButton(R.string.a9q, (dialogInterface, i) -> SafeBoxActivity.this.openActivity(FindLostFileActivity.class));
                    builder.setNegativeButton(R.string.g2, null);
                    builder.setCancelable(false);
                    builder.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
