/*
 * Lets the user pick one of seven calculator themes from a scaled, centre-snapping carousel and
 * stores the chosen palette as preferences. onCreate builds the carousel, scrolls to the saved
 * choice, wires the click handler and, when ads are enabled, starts loading an interstitial either
 * at once or after the ad SDKs finish initializing. A click writes the theme's colors, posts a
 * CodeHolder event with the position, then either shows the loaded interstitial or finishes. The
 * interstitialReady flag and the interstitialAd field are shared: the ad listener sets them and
 * the click handler reads them. Dismissing a shown ad restarts the app and closes this screen.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.CalculatorThemeSelectAdapter;
import com.zalvatra.anzenbokusu.utils.AdUnitConfig;
import com.zalvatra.anzenbokusu.utils.AdSwitch;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.leochuan.ScaleLayoutManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;
import unnamed.CodeHolder;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;

public class CalculatorThemeSelectActivity extends AppCompatActivity {
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.a37)
    Toolbar mToolbar;
    /**
     * True only after a load whose isReady check passed, and only until the next show, failure,
     * dismissal or reload; canShowFullAd requires it.
     */
    protected boolean interstitialReady;
    CalculatorThemeSelectAdapter themeAdapter;
    /**
     * Replaced with a new instance on each loadInterstitial call that passes its early checks, so
     * it stays null when ads are off or the frequency check declines; onDestroy relies on that
     * null check.
     */
    protected MoPubInterstitial interstitialAd;

    /**
     * Starts an interstitial load and registers what runs when a later shown ad is dismissed: the
     * app is restarted and this screen finished. Nothing is loaded if loadInterstitial returns
     * early.
     */
    private void showAdThenFinish() {
        loadInterstitial(() -> {
            Logger.d((Object) "onAdDisMissed");
            // Runs only after a shown ad is dismissed, and ads are shown only from the click
            // handler, so by then the theme preferences are already written.
            AppRestarter.restart();
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        // Binding must precede any use of mRecyclerView or mToolbar, which stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        AppUtils.setStatusBarColor(this, getResources().getColor(R.color.p7));
        mToolbar.setTitle(R.string.a7f);
        mToolbar.setNavigationIcon(R.mipmap.a5);
        setSupportActionBar(mToolbar);
        // Seven preview drawables whose list index is the position the click handler switches on,
        // so cases 0 to 6 follow this order and a new item needs a matching case.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.b_);
        list.add(R.drawable.ba);
        list.add(R.drawable.bb);
        list.add(R.drawable.bc);
        list.add(R.drawable.bd);
        list.add(R.drawable.be);
        list.add(R.drawable.bf);
        themeAdapter = new CalculatorThemeSelectAdapter(this, list);
        // Zero item spacing after dp conversion; the snap helper attached below centres the
        // nearest item after a fling.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(this, DbUtils.dpToPx(0.0F));
        mRecyclerView.setLayoutManager(scaleLayoutManager);
        com.leochuan.CenterSnapHelper scaleSnapHelper = new com.leochuan.CenterSnapHelper();
        scaleSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(themeAdapter);
        // Restores the last saved position, e.g. a stored 3 scrolls the carousel to the fourth
        // preview; 0 is skipped because the list already starts there.
        int themeNumber = PreferenceUtils.getInt("calculator_theme_number", 0);
        if (themeNumber != 0) {
            try {
                mRecyclerView.scrollToPosition(themeNumber);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        // Must run after themeAdapter is assigned above, since the listener is set on that
        // adapter.
        setupItemClickListener();

        if (AdSwitch.isAdEnabled()) {
            // If the SDK is already initialized, the load starts at once; otherwise initMoPubSdk
            // starts the same load from its completion callback.
            if (MoPub.isSdkInitialized()) {
                showAdThenFinish();
            } else {
                try {
                    // Any exception here is logged and the screen keeps working without ads;
                    // canShowFullAd then stays false because interstitialReady is never set.
                    MobileAds.initialize(this, SplashActivity.getAdmobAppId());
                    MobileAds.setAppMuted(true);
                    initMoPubSdk();
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
        }
        }
    }

    private void setupItemClickListener() {

        // Every click stores the position first, including positions outside 0 to 6, which reach
        // the default case and write no colors.
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.d((Object) ("position: " + position));
            PreferenceUtils.putInt("calculator_theme_number", position);
            // Each case writes the same eleven keys (five background colors, the dark toolbar flag
            // and five text colors), so switching themes always overwrites the whole previous
            // palette.
            switch (position) {
                case 0:
                    PreferenceUtils.putInt("calculator_status_bar_color", Color.BLACK);
                    PreferenceUtils.putInt("calculator_result_color", -0x1000000); //#FF000000
                    PreferenceUtils.putInt("calculator_numeric_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_operator_color", -0xf0701);
                    PreferenceUtils.putInt("calculator_function_color", -0xe91549);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", true);
                    PreferenceUtils.putInt("calculator_result_text_color", -1);
                    PreferenceUtils.putInt("calculator_result_second_text_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_numeric_text_color", -0x1000000); //#FF000000

                    PreferenceUtils.putInt("calculator_operator_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_function_text_color", Color.WHITE);
                    break;
                case 1:
                    PreferenceUtils.putInt("calculator_status_bar_color", Color.BLACK);
                    PreferenceUtils.putInt("calculator_result_color", Color.BLACK);
                    PreferenceUtils.putInt("calculator_numeric_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_operator_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_function_color", -0xddddde);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", true);
                    PreferenceUtils.putInt("calculator_result_text_color", -7960953);
                    PreferenceUtils.putInt("calculator_result_second_text_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_numeric_text_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_operator_text_color", -0x6a00);
                    PreferenceUtils.putInt("calculator_function_text_color", Color.WHITE);
                    break;
                case 2:
                    PreferenceUtils.putInt("calculator_status_bar_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_result_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_numeric_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_operator_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_function_color", Color.WHITE);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", false);
                    PreferenceUtils.putInt("calculator_result_text_color", -7960953);
                    PreferenceUtils.putInt("calculator_result_second_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_numeric_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_operator_text_color", -0xe81c1);
                    PreferenceUtils.putInt("calculator_function_text_color", -0xddddde);
                    break;
                case 3:
                    PreferenceUtils.putInt("calculator_status_bar_color", -0x98b8c);
                    PreferenceUtils.putInt("calculator_result_color", -0x98b8c);
                    PreferenceUtils.putInt("calculator_numeric_color", -0x98b8c);
                    PreferenceUtils.putInt("calculator_operator_color", -0x98b8c);
                    PreferenceUtils.putInt("calculator_function_color", -0x98b8c);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", false);
                    PreferenceUtils.putInt("calculator_result_text_color", -1);
                    PreferenceUtils.putInt("calculator_result_second_text_color", -0x171718);
                    PreferenceUtils.putInt("calculator_numeric_text_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_operator_text_color", Color.BLACK);
                    PreferenceUtils.putInt("calculator_function_text_color", -0x000001);
                    break;
                case 4:
                    PreferenceUtils.putInt("calculator_status_bar_color", -0x3b167a);
                    PreferenceUtils.putInt("calculator_result_color", -0x3b167a);
                    PreferenceUtils.putInt("calculator_numeric_color", -0x3b167a);
                    PreferenceUtils.putInt("calculator_operator_color", -0x3b167a);
                    PreferenceUtils.putInt("calculator_function_color", -0x3b167a);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", false);
                    PreferenceUtils.putInt("calculator_result_text_color", -7960953);
                    PreferenceUtils.putInt("calculator_result_second_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_numeric_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_operator_text_color", Color.WHITE);
                    PreferenceUtils.putInt("calculator_function_text_color", -1);
                    break;
                case 5:
                    PreferenceUtils.putInt("calculator_status_bar_color", -0xc8c8c9);
                    PreferenceUtils.putInt("calculator_result_color", -0xc8c8c9);
                    PreferenceUtils.putInt("calculator_numeric_color", -0xc8c8c9);
                    PreferenceUtils.putInt("calculator_operator_color", -0xc8c8c9);
                    PreferenceUtils.putInt("calculator_function_color", -0xc8c8c9);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", true);
                    PreferenceUtils.putInt("calculator_result_text_color", -0x60605f);
                    PreferenceUtils.putInt("calculator_result_second_text_color", -1);
                    PreferenceUtils.putInt("calculator_numeric_text_color", -0x60605f);
                    PreferenceUtils.putInt("calculator_operator_text_color", -0x9091);
                    PreferenceUtils.putInt("calculator_function_text_color", -1);
                    break;
                case 6:
                    PreferenceUtils.putInt("calculator_status_bar_color", -1);
                    PreferenceUtils.putInt("calculator_result_color", -1);
                    PreferenceUtils.putInt("calculator_numeric_color", -0x111112);
                    PreferenceUtils.putInt("calculator_operator_color", -0x111112);
                    PreferenceUtils.putInt("calculator_function_color", -0xc58105);
                    PreferenceUtils.putBoolean("calculator_dark_tool_bar_color", false);
                    PreferenceUtils.putInt("calculator_result_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_result_second_text_color", -7960953);
                    PreferenceUtils.putInt("calculator_numeric_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_operator_text_color", -0xddddde);
                    PreferenceUtils.putInt("calculator_function_text_color", Color.WHITE);
                    break;
                default:
                    break;
            }

            // Posted before the ad decision, so the event goes out whether this screen finishes
            // now or after an ad.
            EventBus.getDefault().post(new CodeHolder(position));
            // When an ad is shown the screen stays open; it closes later through the dismissal
            // callback from showAdThenFinish, which also restarts the app. If show throws, the
            // screen finishes without a restart.
            if (canShowFullAd()) {
                try {
                    interstitialAd.show();
                    // Cleared right after showing, so a second tap fails canShowFullAd and
                    // finishes instead of showing the same ad again.
                    interstitialReady = false;
                } catch (Exception e) {
                    Logger.e(e.toString());
                    finish();
                }
            } else {
                finish();
            }
        });
    }

    /**
     * Initializes MoPub with the interstitial unit ID and no logging; the completion callback
     * starts the first interstitial load, so on this path no ad can be ready before it fires.
     */
    private void initMoPubSdk() {
        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(AdUnitConfig.getInterstitialAdUnitId())
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .build();

        MoPub.initializeSdk(CalculatorThemeSelectActivity.this, sdkConfiguration, () -> {
            Logger.d((Object) "onInitializationFinished");
            showAdThenFinish();
        });
    }

    /**
     * All four conditions must hold: ads enabled, a loaded ad, an initialized SDK and the
     * frequency check on the stored last-shown time. The frequency check is repeated here because
     * time can pass between the load and the click.
     */
    protected boolean canShowFullAd() {
        return AdSwitch.isAdEnabled()
                && interstitialReady
                && MoPub.isSdkInitialized()
                && AdFrequencyHelper.shouldShow
                ("latest_showed_full_ads", 0.015F);
    }

    /**
     * Returns without creating an ad when ads are off or the frequency check fails, leaving
     * interstitialAd as it was. Otherwise the ready flag is reset before the new instance is
     * created, so a stale true from an earlier ad cannot carry over.
     */
    protected void loadInterstitial(final BaseActivity.InterstitialCallback callback) {
        if (!AdSwitch.isAdEnabled()) {
            return;
        }
        if (!AdFrequencyHelper.shouldShow
                ("latest_showed_full_ads", 0.015F)) {
            return;
        }
        interstitialReady = false;
        interstitialAd = new MoPubInterstitial(this, AdUnitConfig.getInterstitialAdUnitId());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
                Logger.d((Object) "onInterstitialLoaded");
                try {
                    // The flag is set only once isReady confirms it; an exception is logged and
                    // leaves the flag false.
                    if (interstitialAd.isReady()) {
                        interstitialReady = true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode) {
                Logger.e("onInterstitialFailed, errorCode: " + errorCode);
                interstitialReady = false;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {
                Logger.d((Object) "onInterstitialShown");
                // Records the show time under the same key that canShowFullAd and loadInterstitial
                // pass to AdFrequencyHelper, so later checks see this show.
                PreferenceUtils.putLong("latest_showed_full_ads", System.currentTimeMillis());
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {
                Logger.d();
                AdUnitConfig.onAdClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                Logger.d((Object) "onInterstitialDismissed");
                // The callback runs only here, so a failed load or an ad that is never shown never
                // triggers the restart.
                interstitialReady = false;
                callback.onAction();
            }
        });

        interstitialAd.load();
    }

    @Override
    protected void onDestroy() {
        // Null when no load got past the early returns in loadInterstitial.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so each one counts as handled even when it is not home;
        // only home closes the screen.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


}
