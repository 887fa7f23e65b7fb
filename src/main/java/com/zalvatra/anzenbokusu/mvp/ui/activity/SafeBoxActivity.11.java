package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.PromotionChina;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.PayUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.AvatarUpdateEvent;
import unnamed.CloseTaskEvent;
import unnamed.DrawerManager;
import unnamed.ExitEvent;
import unnamed.FreeUpdateEvent;
import unnamed.Logger;
import unnamed.PreferenceKeys;
import unnamed.SafeBoxEvent;
import unnamed.SafeBoxManager;
import unnamed.UserLoginEvent;
import unnamed.UserUpdateEvent;
import unnamed.VipStateEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    public static int MENU_ID_PRIMARY = 9;
    public static int MENU_ID_SECONDARY = 10;
    public static int MENU_ID_TERTIARY = 12;
    public static int MENU_ID_QUATERNARY = 13;
    private AlertDialog dialogHelper;
    private AlertDialog alertDialog;
    private boolean hideSortModeDrag;
    private MyUser currentUser;
    private boolean adsReady;
    private boolean isForceUpdate;
    private int textColor;
    private View showMessageTipView;
    public boolean isMultiSelect;
    public DrawerManager drawerView;
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.z5)
    MaterialSearchView mSearchView;
    private int currentTab = 1;

    @Override
    @SneakyThrows
    public void initData() {
        hideSortModeDrag = PreferenceUtils.getBoolean("app_hide_sort_mode_drag", false);
        isDrawerLocked = false;

        toolbar.setTitle(R.string.a6e);

        //自动登陆
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        // VIP state is refreshed only for a logged-in user with vipLevel of at least 1 and a
        // positive getF().
        if (currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0) {
            updateVipState();
        }
        // Auto-login runs when there is no cached Bmob session but both a stored account name and
        // a stored password exist. With a network connection it logs in again; offline it shows
        // the restore dialog instead.
        if (currentUser == null
                && !TextUtils.isEmpty(PreferenceUtils.getString("account_name", ""))
                && !TextUtils.isEmpty(PreferenceUtils.getString("account_password", ""))) {
            if (NetUtils.isNetworkAvailable()) {
                loginWithStoredAccount();
            } else {
                showRestoreDialog();
            }
        }


        // The menu ids are static fields, so this shift changes them for every instance in the
        // process.
        isForceUpdate = PreferenceUtils.getBoolean("remove_screen_monitor", false);
        if (isForceUpdate) {
            MENU_ID_PRIMARY--;
            MENU_ID_SECONDARY--;
            MENU_ID_TERTIARY--;
            MENU_ID_QUATERNARY--;
        }

        if (!isFakeIconMode) {
            encryptor.simulateBackPress();
        }


        observeAestheticColors();


        initLayout();


        // Multi-select opens on tab 0 and hides the fab menu and the bottom bar.
        currentTab = isMultiSelect ? 0 : 1;
        if (isMultiSelect) {
            fabMenu.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }

        // custom cursor
        mSearchView.setCursorDrawable(R.drawable.bw);

        if (isFakeIconMode) {
            toolbar.setTitle(R.string.f0);
            showFragment(0, getFakeFragmentClass());
        }


        // The premium screen opens after 300 ms. isFinishing is checked because the activity may
        // be closing by then. Exceptions are printed and swallowed.
        adsReady = getIntent().getBooleanExtra("extra_open_fake_icon_premium", false);
        if (adsReady) {
            new Handler().postDelayed(() -> {
                if (isFinishing()) return;
                try {
                    openFakeIconPremium(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);
        }

        // A stored tab of 0 keeps the current tab. Other values are shown one higher, so a stored
        // 2 opens tab 3. This is ignored in multi-select and fake icon mode.
        int defaultTab = PreferenceUtils.getInt("default_fragment", 0);
        if (!isMultiSelect && !isFakeIconMode && defaultTab != 0) {
            int tab = defaultTab + 1;
            showFragment(tab, getFragmentClass());
            if (drawerView != null) {
                drawerView.updateDrawerSelection(tab);
            }
        }
        if (!isFakeIconMode) {
            toolbar.setNavigationIcon(R.mipmap.ac);
        } else {
            // In fake icon mode this handles a long press on the toolbar's first child. When the
            // activity was opened for premium, it posts ExitEvent and finishes. Otherwise it does
            // a fingerprint unlock if prohibit_long_press_tile_unlock is set, or else calls
            // navigateOnExit. The press is always consumed.
            toolbar.getChildAt(0).setOnLongClickListener(v -> {
                if (adsReady) {
                    EventBus.getDefault().post(new ExitEvent());
                    finish();
                    return true;
                }

                if (PreferenceUtils.getBoolean("prohibit_long_press_tile_unlock", false)) {
                    checkFingerprintUnlock();
                } else {
                    navigateOnExit();
                }
                return true;
            });
        }
        // Integrity check on the installed package. The signer digest, version code, version name
        // and application class must all match the encoded values below; otherwise a page is
        // opened and the process exits with status 50. Every exception is rethrown (SneakyThrows
        // lets checked ones through), so a failed lookup ends initData instead of skipping the
        // check.
        try {
            Context context;
            context = App.getAppContext();
            // Only the first entry of the signatures array is hashed.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signature = signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            // Each byte is masked to 0..255 and written as two lowercase hex digits. For example,
            // 0x0a alone would print as "a", so it gets a leading "0". The 16 MD5 bytes give 32
            // characters, which is the form compared further down.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 255));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 255));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String Name = pi.versionName;
                // The expected version code is a literal here. If versionCode changes in the build
                // but this number does not, every launch exits.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each encoded string is a "prefix|value" pair, and only the part after the
                    // "|" is used.
                    intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }

                // versionName must equal the second field of this pair. A null versionName never
                // matches.
                if (!(new String(Base64.decode("MTM0OTI3ODY5NHwxMC4wLjY=", Base64.DEFAULT))).split("\\|")[1].equals(Name)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            String packages = new String(Base64.decode("LTE0MTY4NDI5MDR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT));
            String f = packages.split("\\|")[1];
            // This compares the runtime class of the application context, so any other class
            // fails, including a subclass.
            String cn = App.getAppContext().getClass().getName();
            if (!f.equals(cn)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }

            String Signature = new String(Base64.decode("LTEyMzE0Mjg2NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT));
            String ff = Signature.split("\\|")[1];
            if (!ff.equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The tip is inflated against the list's parent for layout params but not attached; showHeader
     * displays it.
     */
    private void showUnlockTip(int count) {
        LayoutInflater inflater = getLayoutInflater();
        showMessageTipView = inflater.inflate(R.layout.f4, (ViewGroup) mRecyclerView.getParent(), false);
        final TextView tv = showMessageTipView.findViewById(R.id.si);
        tv.setText(getString(R.string.bp, count));

        TextView setFakePwdTv = showMessageTipView.findViewById(R.id.a1k);
        TextView cancelTv = showMessageTipView.findViewById(R.id.te);
        setFakePwdTv.setTextColor(textColor);
        cancelTv.setTextColor(textColor);

        setFakePwdTv.setOnClickListener(v -> {
            hideHeader();

            openActivityClass(UpdateAccountActivity.class);
        });

        cancelTv.setOnClickListener(v -> {
            hideHeader();
        });
        showHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLoginEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        refreshHeaderTexts();
        destroyAds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdateEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        refreshHeaderTexts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdateEvent event) {
        final ImageView avatarView = drawerView.getDrawerView().findViewById(R.id.q4);
        if (avatarView != null) {
            avatarView.setImageBitmap(getAvatarBitmap());
        }
    }


    /**
     * Type 2, the default, goes through encryptFiles. Any other type needs a safe box for the
     * folder and returns silently if there is none.
     */
    private void encryptFilesToBox(List<FileInfo> fileInfos, String folder, List<String> tagNames) {
        final int type = PreferenceUtils.getInt("encrypt_file_process_type", 2);
        if (2 == type) {
            encryptFiles(fileInfos, folder, tagNames);
            return;
        }

        safeBox = SafeBoxManager.getInstance().getSafeBoxByFolder(folder);
        if (safeBox == null) {
            return;
        }

        currentFolder = safeBox.getFolderName();
        pendingItem = null;

        encryptor.dispatchEncrypt(fileInfos, currentFolder, null, false,
                type, false, tagNames);
    }

    private void showPromotionDialog(PromotionChina promotionChina) {
        if (promotionChina == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(promotionChina.getTitle());
        builder.setMessage(promotionChina.getMsg());
        builder.setPositiveButton(getString(R.string.aba), (dialog, which) -> {
            startActivity(new Intent(this, UpdateAccountActivity.class));
        });

        builder.setNegativeButton(R.string.g2, null);
        builder.setNeutralButton(R.string.yq, (dialog, which) -> {
            PreferenceUtils.putBoolean(PreferenceKeys.promotionKey, true);
        });

        builder.show();

        // The helper dialog is dismissed only after the promotion dialog is already showing.
        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismiss();
        }
    }

    /**
     * With the default thread mode this runs on the posting thread. The event is forwarded only
     * when isSafeBox is set.
     */
    @Override
    @Subscribe
    public void onEvent(SafeBoxEvent event) {
        if (!isSafeBox) {
            return;
        }

        super.onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseTaskEvent event) {
        Logger.d("event taskId:" + event.getTaskId());
        Logger.d("taskId: " + getTaskId());
        // Data is refreshed when the event targets this task or all tasks.
        if (event.getTaskId() == getTaskId() || event.isAll()) {
            encryptor.refreshData();
        }
    }

    @Override
    public void onDismissed() {
        mProgressGroup.setVisibility(View.GONE);
    }

    protected void showMessageTip(String name, boolean isAccountNotExisted) {
        LayoutInflater inflater = getLayoutInflater();

        showMessageTipView = inflater.inflate(R.layout.f7, (ViewGroup) mRecyclerView.getParent(), false);

        TextView attachRechargeView = showMessageTipView.findViewById(R.id.a56);
        TextView closeBtnView = showMessageTipView.findViewById(R.id.te);
        // When the account does not exist, the close button is hidden and the recharge click
        // leaves the header in place.
        if (isAccountNotExisted) {
            closeBtnView.setVisibility(View.GONE);
        }

        final TextView tv = showMessageTipView.findViewById(R.id.si);
        tv.setText(getString(R.string.py, name));

        attachRechargeView.setTextColor(textColor);
        closeBtnView.setTextColor(textColor);

        attachRechargeView.setOnClickListener(v -> {
            if (!isAccountNotExisted) {
                hideHeader();
            }

            PayUtils.openAlipay(this, toolbar);
        });

        closeBtnView.setOnClickListener(v -> {
            hideHeader();
        });
        showHeader();
    }

    @Subscribe
    public void onEvent(FreeUpdateEvent event) {
        checkFreeUpdatePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStateEvent event) {
        updateVipState();
        ToastUtils.show(R.string.tk);
    }

}
