package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.mvp.entity.Domain;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.PromotionChina;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.service.ProcessHideAllService;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.RxUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AsyncStream;
import unnamed.StreamSource;
import unnamed.Logger;
import unnamed.StreamObserver;
import unnamed.NavigationDrawer;
import unnamed.StreamDisposable;
import unnamed.PrefKeys;
import unnamed.LoginEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {
    private MyUser currentUser;
    // 登录成功后的下一次抽屉头部刷新不再重新加载列表
    private boolean hasLoaded = false;
    private boolean headerInitialized = false;

    private boolean dialogShowing = false;

    // Thời điểm nhất nút back gần nhất, dùng để kiểm tra double click
    private long lastBackPressTime = 0;

    public NavigationDrawer dragSheet;

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    SafeBoxAdapter adapter;

    public boolean isMultiSelect;
    private int textColor;
    private View appLockHeaderView;
    private GridSpacingItemDecoration expandableBar;
    private int selectedPosition;

    private void addColorfulThemeHeader() {
        appLockHeaderView = getLayoutInflater().inflate(R.layout.f6, (ViewGroup) mRecyclerView.getParent(), false);
        TextView desktopIcon = appLockHeaderView.findViewById(R.id.a45);
        TextView closeButton = appLockHeaderView.findViewById(R.id.t6);

        desktopIcon.setTextColor(textColor);
        closeButton.setTextColor(textColor);

        desktopIcon.setOnClickListener(v -> {
            // Both buttons record colorful_theme_prompt, so dismissing the header and opening the
            // theme screen leave the same stored state.
            hideHeader();
            PreferenceUtils.putBoolean("colorful_theme_prompt", true);
            showFragment(ThemeManagerActivity.class);
        });


        closeButton.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("colorful_theme_prompt", true);
        });

        showHeader();

    }

    private void addAntiLostHeader() {
        appLockHeaderView = getLayoutInflater().inflate(R.layout.f5, (ViewGroup) mRecyclerView.getParent(), false);

        TextView antiLostButton = appLockHeaderView.findViewById(R.id.x2);
        antiLostButton.setTextColor(textColor);


        antiLostButton.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("anti_lost_prompt", true);
            showFragment(FilePreventLoseActivity.class);
        });

        showHeader();
    }

    private void showHeader() {
        // headerInitialized tracks whether a header is attached. checkUpdate reads it to hold back
        // its prompt.
        adapter.setHeaderView(appLockHeaderView);
        headerInitialized = true;
        mRecyclerView.scrollToPosition(0);
    }

    private void removeDecoration() {
        if (expandableBar != null) {
            try {
                mRecyclerView.removeItemDecoration(expandableBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideHeader() {
        try {
            adapter.removeAllHeaderView();
            headerInitialized = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fab is brought back when a header goes away, but not during multi-select and not if
        // it is already visible.
        if (null != fab && fab.getVisibility() != View.VISIBLE && !isMultiSelect) {
            fab.show();
        }
    }

    /**
     * The item is removed from safeBox by object and from the adapter by position.
     * selectedPosition must still match selectedFileInfo when this is called.
     */
    private void removeItem() {
        safeBox.remove(selectedFileInfo);
        adapter.remove(selectedPosition);
    }

    private void updateDrawerHeader() {

        if (dragSheet != null) {
            Logger.d("update drawer header!");
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            TextView username = dragSheet.getHeaderView().findViewById(R.id.q6);
            TextView subtitle = dragSheet.getHeaderView().findViewById(R.id.q5);
            if (username != null) {
                username.setText(currentUser == null ? getString(R.string.yx) : getDisplayName());
            }
            if (subtitle != null) {
                subtitle.setText(currentUser == null ? getString(R.string.hb) : getUserSubtitle());
            }
            ImageView avatar = dragSheet.getHeaderView().findViewById(R.id.q4);
            if (currentUser == null) {
                avatar.setImageDrawable(getResources().getDrawable(R.mipmap.dc));
            } else if (avatar != null) {
                avatar.setImageBitmap(getAvatarBitmap());
            }
        }
        // The flag is consumed here. Only the first refresh after a login skips loadFiles, and
        // every later refresh reloads.
        if (hasLoaded) {
            hasLoaded = false;
            return;
        }
        safeBox.loadFiles();

    }

    private void scheduleDelayedCheck() {
        // The Handler binds to the looper of the calling thread, so onDelayedCheck runs on that
        // thread after 1000 ms.
        new Handler().postDelayed(() ->
                onDelayedCheck(), 1000L);
    }


    private void loginWithStoredAccount() {
        try {
            BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""), PreferenceUtils.getString("account_password", ""), new LogInListener<MyUser>() {

                @Override
                public void done(MyUser user, BmobException e) {
                    // The loading dialog is hidden on both success and failure, before the result
                    // is looked at.
                    SafeBoxActivity.this.hideLoadingDialog();
                    if (user != null) {
                        Logger.i("login success:" + user.toString());
                        currentUser = BmobUser.getCurrentUser(MyUser.class);
                        // hasLoaded is set before LoginEvent is posted, so the drawer refresh that
                        // follows the login skips reloading the list once.
                        hasLoaded = true;
                        EventBus.getDefault().post(new LoginEvent());

                    } else {
                        Logger.d("login failed: " + e.toString());
                        onLoginFailed();
                    }

                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void checkPromotion() {
        // Users with VIP level 1, 2 or 3 never get promotions. Any other level, or no user, goes
        // on to the frequency check.
        if (null != currentUser && (1 == currentUser.getVipLevel() || 2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
            return;
        }
        if (!AdFrequencyHelper.shouldCheck("last_check_promotion", 0.5f)) {
            return;
        }
        AsyncStream.create((StreamSource<Object>) emitter -> {
            PromotionChina promotionList = fetchPromotionInfo();
            emitter.onNext(promotionList);
            emitter.onComplete();
        }).compose(RxUtils.applySchedulers())
                .subscribe(new StreamObserver<PromotionChina>() {
                    @Override
                    public void onSubscribe(StreamDisposable disposable) {

                    }

                    @Override
                    public void onNext(PromotionChina promotion) {

                        // Only a flag of exactly "1" counts. A null promotion or any other flag is
                        // ignored silently.
                        if (promotion != null && "1".equals(promotion.getFlag())) {
                            int promotionID = PreferenceUtils.getInt(PrefKeys.PROMOTION_ID, 0);

                            // A promotion with a higher id than the stored one resets the shown
                            // flag, so each new promotion gets its own chance to be shown. An
                            // equal or lower id keeps the existing flag.
                            if (promotion.getId() > promotionID) {
                                PreferenceUtils.putInt(PrefKeys.PROMOTION_ID, promotion.getId());
                                PreferenceUtils.putBoolean(PrefKeys.PROMOTION_SHOWN, false);

                            }
                            if (PreferenceUtils.getBoolean(PrefKeys.PROMOTION_SHOWN, false)) {
                                return;
                            }
                            showPromotionDialog(promotion);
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

    private void checkDomain() {
        if (!AdFrequencyHelper.shouldCheck("last_check_domain", 1.0f)) {
            return;
        }
        AsyncStream.create((StreamSource<Object>) emitter -> {
            Domain domain = fetchDomainInfo();
            emitter.onNext(domain);
            emitter.onComplete();
        }).compose(RxUtils.applySchedulers())
                .subscribe(new StreamObserver<Domain>() {
                    @Override
                    public void onSubscribe(StreamDisposable disposable) {

                    }

                    @Override
                    public void onNext(Domain domain) {
                        String defaultDomain = PreferenceUtils.getString("domain", "default-host.example");

                        // The stored domain is overwritten only by a non-empty value that differs
                        // from the current one. Null or empty results keep the old domain.
                        if (domain != null && !TextUtils.isEmpty(domain.getDomain()) && !defaultDomain.equals(domain.getDomain())) {
                            PreferenceUtils.putString("domain", domain.getDomain());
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

    /**
     * 处理返回键事件
     * 第一次点击提示用户"再按一次返回键退出应用"
     * 第二次点击在2秒内点击会退出应用
     */
    private void handleExit() {
        // 判断是否需要提示用户再次点击
        boolean showPrompt = PreferenceUtils.getBoolean("exit_ask", true);

        // lastBackPressTime starts at 0, so the first press always prompts when exit_ask is true.
        // With exit_ask false, every press goes straight to the exit branch.
        if (showPrompt && System.currentTimeMillis() - lastBackPressTime > 2000) {
            // 第一次点击或已经超过2秒没点击，提示用户再次点击退出
            ToastUtils.show(getString(R.string.a3k));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 第二次在2秒内点击，退出应用
            // 执行解锁和删除临时文件的逻辑
            if (isMultiSelect || PreferenceUtils.getBoolean("left_lock", true)) {
                PreferenceUtils.putBoolean("unlock", true);
            }
            if (1 == PreferenceUtils.getInt("temp_file_delete_mechanism", 0)) {
                AppUtils.deleteDecryptedFiles();
            }

            if (2 == PreferenceUtils.getInt("auto_hide_condition", 1)) {
                Intent i = new Intent();
                i.putExtra("extra_exit", true);
                ProcessHideAllService.enqueueHideAll(this, i);
            }

            // The exit_app flag is written before finish() and exitProcess(), because nothing
            // after exitProcess() is relied on to run.
            PreferenceUtils.putBoolean("exit_app", true);
            finish();
            exitProcess();
        }
    }

    private void checkUpdate() {
        // 检查是否应该进行更新检查
        if (!AdFrequencyHelper.shouldCheck("last_check_update_time", 3f)) {
            return;
        }

        // 异步获取版本信息
        AsyncStream.create((StreamSource<Object>) emitter -> {
            Version versionInfo = AppUtils.getVersionInfo();
            emitter.onNext(versionInfo);
            emitter.onComplete();
        })
                .compose(RxUtils.applySchedulers())
                .subscribe(new StreamObserver<Version>() {
                    @Override
                    public void onSubscribe(StreamDisposable disposable) {
                        bindDisposable(disposable);
                    }

                    @Override
                    public void onNext(Version versionBean) {
                        // No update prompt is shown while a dialog or a list header is showing,
                        // and the count is not touched in that case.
                        if (dialogShowing || headerInitialized) {
                            return;
                        }

                        int lastUpdateTimes = PreferenceUtils.getInt("last_check_update_times", 0);
                        int lastUpdateVersion = PreferenceUtils.getInt("last_check_update_version", 0);


                        // A version already announced is prompted again only while the stored
                        // count is below 3. The first sighting resets the count to 0 and prompts
                        // once, then counts 0, 1 and 2 each prompt, so one version is prompted at
                        // most four times.
                        if (lastUpdateVersion == versionBean.getVersionCode() && versionBean.getVersionCode() > PackageUtils.getVersionCode()) {
                            if (lastUpdateTimes < 3) {
                                // 更新提示次数并显示提示
                                PreferenceUtils.putInt("last_check_update_times", lastUpdateTimes + 1);
                                showMessageTip(versionBean.getVersionName(), 1 == versionBean.getIsForce());
                            }
                        } else if (versionBean.getVersionCode() > PackageUtils.getVersionCode()) {
                            // 有新版本，记录信息并显示提示
                            PreferenceUtils.putInt("last_check_update_version", versionBean.getVersionCode());
                            PreferenceUtils.putInt("last_check_update_times", 0);

                            // 保存强制更新信息
                            if (1 == versionBean.getIsForce()) {
                                PreferenceUtils.putBoolean("force_update", true);
                                PreferenceUtils.putString("last_check_version", new Gson().toJson(versionBean));
                            }

                            // 显示更新提示
                            showMessageTip(versionBean.getVersionName(), 1 == versionBean.getIsForce());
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



    /**
     * Any level of 1 or above counts as VIP here, while checkPromotion only exempts levels 1 to 3.
     */
    public static boolean isVipUser() {
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        return currentUser != null && currentUser.getVipLevel() >= 1;
    }

}
