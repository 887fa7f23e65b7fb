package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.SafeBoxWidget;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mopub.mobileads.MoPubView;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import unnamed.Monitor;
import unnamed.Logger;
import unnamed.DrawerView;

public class SafeBoxActivity extends BaseSafeBoxActivity  {
    /**
     * Static, so one value is shared by every instance in the process, not reset per activity.
     */
    public static boolean sdkInitializing = false;

    public static int MENU_ID_PRIMARY =9;
    public static int MENU_ID_SECONDARY =10;
    public static int MENU_ID_TERTIARY =12;
    public static int MENU_ID_QUATERNARY =13;

    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.x8)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.z5)
    MaterialSearchView mSearchView;

    public DrawerView dragSheet;
    SafeBoxAdapter adapter;
    private AlertDialog alertDialog;
    private AlertDialog dialog;
    MoPubView adView;
    /**
     * Fragments are cached by int key so a tab's fragment can be reused instead of rebuilt.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * Tabs start at 1, not 0.
     */
    private int currentTab = 1;
    private boolean autoRefresh = true;
    private boolean hasLoaded = false;
    private long lastActionTime = 0L;

    private Handler handler;
    private Runnable fadeInRunnable;
    private int textColor;
    private int clickCount;
    private long lastClickTime;
    private MyUser currentUser;
    private boolean isForceUpdate;
    private boolean needsRefresh;
    private boolean adsReady;
    private boolean headerInitialized;
    private boolean hideSortModeDrag;
    private boolean dialogShowing;
    private boolean isSearching;
    private View headerView;
    public boolean isMultiSelect;
    private Class targetClass;
    private WrapContentGridLayoutManager layoutManager;
    private SafeBoxWidget safeBoxWidget;
    private int lastPosition;
    private Monitor monitor;

    private void showEmailRecoveryTip() {
        // Inflate against the recycler's parent so the header gets that parent's layout params,
        // without attaching it yet. showHeader decides where it goes. The headerView field holds
        // only the latest header, so each tip replaces the one before.
        headerView = getLayoutInflater().inflate(R.layout.fc, (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = headerView.findViewById(R.id.si);
        title.setText(getString(R.string.a3v));
        TextView bind = headerView.findViewById(R.id.a56);
        TextView noTip = headerView.findViewById(R.id.te);
        bind.setTextColor(textColor);
        noTip.setTextColor(textColor);
        bind.setOnClickListener(v -> {
            hideHeader();
            openActivity(UpdateAccountActivity.class);
        });
        noTip.setOnClickListener(v -> {
            hideHeader();
        });
        showHeader();
    }

    private void requestStoragePermission() {
        List<Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww> permissionItems = new ArrayList<>();
        permissionItems.add(new Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a9i), R.mipmap.e1));

        me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww builder = me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.a8x));
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name));
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.xk));
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissionItems);

        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {

            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                Logger.d();
            }

            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                Logger.d();
            }

            @Override
            public void onClose() {

                Logger.d();
                showSdCardPermissionDialog();
            }

            // Each step runs in order inside one try block. If openDirectoryPage throws,
            // scheduleLogin is skipped, and the exception is only printed, never rethrown.
            @Override
            public void onFinish() {
                Logger.d();
                try {
                    openDirectoryPage(getIntent());
                    // The default is false, so scheduleLogin runs on every finish until
                    // "already_tip_email_recovery" is stored as true somewhere.
                    boolean alreadyTip = PreferenceUtils.getBoolean("already_tip_email_recovery", false);
                    if (!alreadyTip) {
                        scheduleLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.xq);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.zt);
        // Both this button and the one below open the same URL.
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.l6, (dialog, which) -> {
            AppUtils.openUrl(SafeBoxActivity.this, "https://apps.example/apk/100000");
        });
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.s2, null);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a4j, (dialog, which) -> {
            AppUtils.openUrl(SafeBoxActivity.this, "https://apps.example/apk/100000");
        });
        // The dismiss listener sets the flag on every way the dialog closes, whichever button was
        // pressed.
        builder.setOnDismissListener(dialog -> PreferenceUtils.putBoolean("read_one_pass_release2", true));
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
    private void showIntruderTip() {
        // Same inflate pattern as the email tip, and it overwrites the same headerView field.
        headerView = getLayoutInflater().inflate(R.layout.fb, (ViewGroup) mRecyclerView.getParent(), false);
        TextView view = headerView.findViewById(R.id.a5l);
        TextView noTip = headerView.findViewById(R.id.te);
        view.setTextColor(textColor);
        noTip.setTextColor(textColor);
        view.setOnClickListener(v -> {
            hideHeader();
            // The "new_intruder" flag is cleared whether the user opens the intruder screen or
            // declines. Either way the tip is treated as handled.
            PreferenceUtils.putBoolean("new_intruder", false);
            openActivity(IntruderShootActivity.class);
        });
        noTip.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("new_intruder", false);
        });
        showHeader();
    }

    private void showRestoreDialog() {
        // Bail out before building anything once the activity is finishing, because Android cannot
        // attach a dialog window to an activity that is going away.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a_s);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a3_);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a9q, (di, i) -> {
            boolean permitted = NetUtils.check(SafeBoxActivity.this);
            if (permitted) {
                showRestoreDialog();
            } else {
                showMessage(getString(R.string.a40));
                loginWithStoredAccount();
            }
        });
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.g2, null);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
    private void showSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a_s);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.ga);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a65, null);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.acd);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.b5);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a9q, null);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(false);

        AlertDialog dialog = builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        dialog.show();
    }
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.q);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.se);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.a65, null);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    private void showVipDialog() {
        // Read the Bmob user once and keep it in currentUser for later calls. If no user is
        // cached, currentUser stays null and the dialog below is still shown.
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        if (currentUser != null) {
            // Users at level 2 or 3 never see this dialog. Every other level, and a null user,
            // falls through.
            if (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.qs);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.qt);
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.abe, (di, i) -> {
            openActivity(UpdateAccountActivity.class);
        });
        builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.string.yy, null);
        AlertDialog alertDialog = builder.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        alertDialog.show();
    }
    private void updateFabVisibility() {
        // Only act when a fab exists, is currently hidden, and multi-select is off, so the fab
        // stays out of the way during selection.
        if (fab != null && !fab.isShown() && !isMultiSelect) {
            fab.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }
}
