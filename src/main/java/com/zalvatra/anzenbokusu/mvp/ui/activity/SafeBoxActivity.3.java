package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.AdUnitConfig;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;
import unnamed.DrawerView;
import unnamed.AccentColorEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    SafeBoxAdapter adapter;

    private AlertDialog alertDialog;

    private View appLockHeaderView;

    public boolean isMultiSelect;

    private WrapContentGridLayoutManager layoutManager;

    private boolean adsReady;
    private int textColor;
    private int clickCount;

    public DrawerView drawerView;

    private Handler handler;

    private Runnable fadeInRunnable = null;

    public static boolean sdkInitializing;

    private void observeAestheticColors() {
        addDisposable(Aesthetic.get().colorAccent()
                .subscribe((@ColorInt Integer accentColor) -> {
                    Logger.d("Aesthetic.get() colorAccent");
                    textColor = accentColor;
                    if (fab != null) {
                        fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                    }
                    updateDrawerIconColor(accentColor);
                    // Other subscribers receive the new accent colour through the event bus.
                    EventBus.getDefault().post(new AccentColorEvent(accentColor));
                })
        );

        addDisposable(
                Aesthetic.get().colorPrimary()
                        .subscribe((@ColorInt Integer primaryColor) -> {
                            Logger.d("Aesthetic.get() colorPrimary");
                            if (drawerView != null) {
                                Logger.d("update drawer header background color!");

                                ImageView background = drawerView.getHeaderView().findViewById(R.id.q3);
                                if (background != null) {
                                    background.setImageDrawable(new ColorDrawable(primaryColor));
                                }
                            } else {
                                // This branch runs on every primary-colour emission while
                                // drawerView is still null, so the SDK start is guarded by
                                // sdkReady and initData may run more than once.
                                if (!sdkReady) {
                                    initMoPubSdk();
                                }
                                super.initData();
                            }
                        }));
    }

    private void setupSlidingLayout() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    // The last child of fabMenu is left out; only the items before it are faded.
                    for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                        fabMenu.getChildAt(i).setAlpha(0);
                    }
                    fab.hide();
                    if (handler != null) {
                        // Cancels a pending fade-in so the items hidden above are not made visible
                        // again while the fab is hidden.
                        handler.removeCallbacks(fadeInRunnable);
                    }
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    // In multi-select the fab stays hidden, but the fade-in is still posted; the
                    // runnable's visibility check then keeps the items hidden.
                    if (!isMultiSelect) {
                        fab.show();
                    }

                    if (handler == null) {
                        handler = new Handler();
                    }

                    // Fades the menu items back in once the list has stopped scrolling
                    if (fadeInRunnable == null) {
                        // The runnable is built once and reused, so removeCallbacks on a later
                        // downward scroll matches the same instance and cancels a pending fade-in.
                        fadeInRunnable = () -> {
                            if (fab.getVisibility() == 0) {
                                for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                                    // Alpha is restored only while the list is idle (scroll state
                                    // 0) and the fab is visible; otherwise the menu items stay
                                    // transparent.
                                    if (fab.getVisibility() == View.VISIBLE && mRecyclerView.getScrollState() == 0) {
                                        fabMenu.getChildAt(i).setAlpha(1);
                                    }
                                }
                            }
                        };
                    }

                    // Every upward scroll event while the fab is not visible posts again with a
                    // 500 ms delay, so several queued copies can run; each only sets alpha to 1.
                    handler.postDelayed(fadeInRunnable, 500);
                }
            }
        });
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        // A stored view mode wins; with none stored the grid gets 2 columns in day mode and 1 in
        // night mode.
        int viewMode = PreferenceUtils.getInt(
                "view_mode_safe_box", !AppUtils.isNightModeOn() ? 2 : 1);
        layoutManager = new WrapContentGridLayoutManager(this, viewMode);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        setupSlidingLayout();
        setItemListeners();
    }

    private void refreshHeaderTexts() {
        TextView subtitle = drawerView.getHeaderView().findViewById(R.id.q5);
        if (subtitle != null) {
            subtitle.setText(getSubtitle());
        }

        TextView title = drawerView.getHeaderView().findViewById(R.id.q6);
        if (title != null) {
            title.setText(getDisplayName());
        }
    }

    private View buildViewModePicker() {
        View view = getLayoutInflater().inflate(R.layout.e1, null);
        ImageView view1 = view.findViewById(R.id.a0z);
        ImageView view2 = view.findViewById(R.id.a10);
        ImageView view3 = view.findViewById(R.id.a11);
        ImageView view4 = view.findViewById(R.id.a12);
        ImageView view5 = view.findViewById(R.id.a13);

        view1.setOnClickListener(v -> {
            // clickCount holds the chosen level, 1 to 5; that icon and all before it get eu, the
            // rest et. For example, choosing 3 marks the first three.
            clickCount = 1;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.et);
            view3.setImageResource(R.mipmap.et);
            view4.setImageResource(R.mipmap.et);
            view5.setImageResource(R.mipmap.et);
            // alertDialog must already be shown here, since getButton returns null before the
            // dialog is created.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        view2.setOnClickListener(v -> {
            clickCount = 2;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.eu);
            view3.setImageResource(R.mipmap.et);
            view4.setImageResource(R.mipmap.et);
            view5.setImageResource(R.mipmap.et);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        view3.setOnClickListener(v -> {
            clickCount = 3;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.eu);
            view3.setImageResource(R.mipmap.eu);
            view4.setImageResource(R.mipmap.et);
            view5.setImageResource(R.mipmap.et);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        view4.setOnClickListener(v -> {
            clickCount = 4;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.eu);
            view3.setImageResource(R.mipmap.eu);
            view4.setImageResource(R.mipmap.eu);
            view5.setImageResource(R.mipmap.et);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        view5.setOnClickListener(v -> {
            clickCount = 5;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.eu);
            view3.setImageResource(R.mipmap.eu);
            view4.setImageResource(R.mipmap.eu);
            view5.setImageResource(R.mipmap.eu);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
        });
        return view;
    }

    private void showConfirmDialog2() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.acd);
        dialog.setMessage(R.string.a9h);

        DialogInterface.OnClickListener positiveListener = (dialog1, which) -> confirmReset();
        dialog.setPositiveButton(R.string.a9q, positiveListener);

        // Not cancelable, so the positive button, which calls confirmReset, is the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    private void showInfoDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.a_s);
        dialog.setMessage(R.string.a88);
        dialog.setView(R.layout.e6);
        // A null listener means the button just dismisses the dialog.
        dialog.setPositiveButton(R.string.a65, null);
        dialog.setCancelable(Boolean.FALSE);
        dialog.show();
    }

    private void setItemListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemClicked(adapter, position);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            SafeBox item;
            // A failed cast or lookup is logged and the click is ignored.
            try {
                item = (SafeBox) adapter.getItem(position);
            } catch (Exception e) {
                Logger.d(e.toString());
                return;
            }
            if (item == null) return;
            Logger.d("position: " + position + " ,item：" + item.toString());
            // isSafeBox is cleared before openDecryptFile runs.
            isSafeBox = false;
            openDecryptFile(view, item);

        });

        // A long click shares the child-click handler, and its result is returned as the consumed
        // flag.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onItemClicked(adapter, position);
        });

    }

    private void initShareHeader() {
        // Inflated against the list's parent for layout params but not attached to it; showHeader
        // adds it.
        appLockHeaderView = getLayoutInflater().inflate(R.layout.fd, (ViewGroup) mRecyclerView.getParent(), Boolean.FALSE);
        TextView allow = appLockHeaderView.findViewById(R.id.a45);
        TextView deny = appLockHeaderView.findViewById(R.id.t6);

        // textColor is the last accent emission and stays 0 until the first one arrives.
        allow.setTextColor(textColor);
        deny.setTextColor(textColor);
        allow.setOnClickListener(v -> {
            hideHeader();
            // Both choices set the same flag; only allow goes on to the info dialog.
            PreferenceUtils.putBoolean("share_files_prompt", true);
            showInfoDialog();
        });

        deny.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("share_files_prompt", true);
        });
        showHeader();
    }

    private void initMoPubSdk() {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(AdUnitConfig.getSdkAdUnitId())
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .build();

        MoPub.initializeSdk(this, sdkConfiguration, () -> {
            Logger.d("onInitializationFinished");
            // first_use defaults to true and is set to false on the first finished initialisation.
            if (PreferenceUtils.getBoolean("first_use", true)) {
                Logger.d("FIRST_USE");
                PreferenceUtils.putBoolean("first_use", false);
            }
            loadBannerAd();
        });
        // Cleared as soon as initializeSdk returns, without waiting for the completion callback.
        sdkInitializing = false;
    }
}
