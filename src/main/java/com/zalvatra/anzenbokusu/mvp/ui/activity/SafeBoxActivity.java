/*
 * Runs the main safe box screen. It shows the boxes as a grid or a list from the inherited
 * encryptor presenter, and a drawer whose selections swap cached fragments into one container. It
 * also shows a series of one-off header prompts and dialogs on each resume. Box lists arrive in
 * onSafeBoxesLoaded, which stamps each box's item type from the layout manager's span count before
 * handing the list to the adapter. Item clicks store the chosen box in safeBox and
 * selectedPosition, and the later rename, delete, move and encrypt steps read both. Account state
 * comes from the Bmob current user and from preferences, refreshed by EventBus events and login
 * callbacks. getLayoutId, setupEvents and initData each check the signing digest, the version and
 * the application class, and end the process on a mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.Domain;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.PromotionChina;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.FileFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.service.AppProbService;
import com.zalvatra.anzenbokusu.service.ProcessHideAllService;
import com.zalvatra.anzenbokusu.utils.AccessibilityUtils;
import com.zalvatra.anzenbokusu.utils.AdFrequencyHelper;
import com.zalvatra.anzenbokusu.utils.AdSwitch;
import com.zalvatra.anzenbokusu.utils.AdUnitConfig;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusu.widgets.SafeBoxWidget;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccentColorEvent;
import unnamed.AccountDialog;
import unnamed.AccountUpdatedEvent;
import unnamed.AdHideEvent;
import unnamed.AppListChangedEvent;
import unnamed.AvatarUpdatedEvent;
import unnamed.CheckedChangeListener;
import unnamed.DataChangedEvent;
import unnamed.DialogBuilder;
import unnamed.DialogHeaderItem;
import unnamed.DialogItem;
import unnamed.DividerItem;
import unnamed.DrawerItem;
import unnamed.DrawerNameItem;
import unnamed.DrawerView;
import unnamed.DrawerViewBuilder;
import unnamed.EncryptFileEvent;
import unnamed.EventMessage;
import unnamed.ExitEvent;
import unnamed.FakeIconPremiumEvent;
import unnamed.FreeUpdateEvent;
import unnamed.Guide;
import unnamed.GuideBuilder;
import unnamed.Logger;
import unnamed.Monitor;
import unnamed.Overlay;
import unnamed.PasswordChangedEvent;
import unnamed.Popup;
import unnamed.PrefKeys;
import unnamed.RefreshEvent;
import unnamed.SafeDataManager;
import unnamed.Spotlight;
import unnamed.SwitchItem;
import unnamed.TabSelectListener;
import unnamed.Tutorial;
import unnamed.UserLoginEvent;
import unnamed.VipStateEvent;

/**
 * Vault list screen; the prompt checks share headerInitialized and dialogShowing, so at most one
 * header or dialog is offered at a time.
 * Safe box screen: a grid of boxes, plus drawer tabs that swap in cached fragments over the grid.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    /**
     * Preference key for the list span count. setupRecyclerView and toggleViewMode use the same
     * string literally, and encryptFiles reads it through this constant. A stored 2 means the
     * two-column grid, and any other value is treated as the one-column list.
     */
    private static final String KEY_VIEW_MODE = "view_mode_safe_box";

    /**
     * Shared by every instance because it is static. The primary-colour subscriber checks it
     * before calling initMoPubSdk, and the banner is made visible only while it is false. In this
     * class it is only ever assigned false, inside initMoPubSdk.
     */
    public static boolean sdkInitializing = false;

    public static boolean adShowing;

    /**
     * Drawer ids of the entries below the divider, used by buildMenuItems. initData lowers all
     * four by one when "remove_screen_monitor" is set, and because they are static the lowered
     * values are shared by every instance for the rest of the process.
     */
    public static int MENU_ID_PRIMARY = 9;
    public static int MENU_ID_SECONDARY = 10;
    public static int MENU_ID_TERTIARY = 12;
    public static int MENU_ID_QUATERNARY = 13;
    public static int monitorRowLimit = 13;

    /**
     * Loading overlay. showLoading and hideLoading toggle it, and the RxJava observers that read
     * box files do so around their work.
     */
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;
    /**
     * Box list. Its parent view is the inflate root for every header prompt and for the adapter's
     * empty view, so the headers get that parent's layout params.
     */
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    /**
     * Container of the box list. showFragment hides it whenever the selected drawer position is
     * not currentTab, so a fragment can cover the screen.
     */
    @BindView(R.id.x8)
    FrameLayout mRecyclerViewGroup;
    /**
     * Search bar. showFragment makes it visible only for drawer positions 2 to 4 or on the fake
     * icon screen.
     */
    @BindView(R.id.z5)
    MaterialSearchView mSearchView;

    /**
     * Built by initDrawer on the first primary colour emission and null before that. Most callers
     * check it for null before use.
     */
    public DrawerView dragSheet;
    /**
     * Adapter for the boxes. Header views sit in front of the boxes, so view lookups by data
     * position add getHeaderLayoutCount, as updateFolderTitle does.
     */
    SafeBoxAdapter adapter;
    /**
     * The rating dialog last shown by showReputationDialog. The star icons built in
     * buildViewModePicker enable its positive button through this field, so it must be assigned
     * before any star is tapped.
     */
    private AlertDialog alertDialog;
    private AlertDialog dialog;
    /**
     * Holds the dialog created by showBargainSaleDialog. showPromotionDialog dismisses it when it
     * is showing, so the two offers do not stack.
     */
    private AlertDialog dialogHelper;
    /**
     * Popup handed over by the tutorial's ready callback in showGetInPanel. A click on the
     * highlight dismisses it before the long press is replayed.
     */
    private Popup activePopup;
    /**
     * Banner view, found in loadBannerAd. It is hidden on AdHideEvent, on the create box menu item
     * and on the rename option, and destroyed in onDestroy or destroyAds.
     */
    MoPubView adView;
    /**
     * Fragments are cached by int key so a tab's fragment can be reused instead of rebuilt.
     * Fragments are cached by drawer position: the recycler bin sits at 1 in multi-select mode and
     * at 6 otherwise, and notes sit at 3.
     * Fragments are keyed by drawer position, not by class, and each one is created only once.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * Tabs start at 1, not 0.
     * Only this drawer position shows the box grid and the floating buttons.
     */
    private int currentTab = 1;
    /**
     * One-shot retry flag. The first empty box list in onSafeBoxesLoaded, or the first error in
     * showError, clears it and calls reloadSafeBoxes once. Any later empty list or error is
     * handled without a retry.
     */
    private boolean autoRefresh = true;
    // 登录成功后的下一次抽屉头部刷新不再重新加载列表
    private boolean hasLoaded = false;
    private long lastActionTime = 0L;

    // Thời điểm nhất nút back gần nhất, dùng để kiểm tra double click
    private long lastBackPressTime = 0;
    private long lastPressTime = 0L;
	/**
	 * Wall-clock time in milliseconds of the last resume that got past the fake icon check and ran
	 * the prompt checks.
	 */
	private long lastResumeTime;

    /**
     * Created lazily on the first upward scroll. The downward-scroll branch uses it to cancel a
     * pending fade-in of the fab menu.
     */
    private Handler handler;

    /**
     * Built once and then reused, so that handler.removeCallbacks can find and cancel every copy
     * posted by earlier upward scrolls.
     */
    private Runnable fadeInRunnable = null;
    /**
     * Accent colour for the buttons of every header prompt. onCreate loads it from "accent_color",
     * and the Aesthetic accent stream overwrites it on each emission.
     */
    private int textColor;
    /**
     * Number of stars picked in the rating dialog, from 0 to 5. showReputationDialog resets it to
     * 0 each time it opens, and buildViewModePicker sets it to the index of the tapped icon.
     */
    private int clickCount;
    /**
     * Holds the result of getDaysSinceStart, written only by checkBargainSalePrompt. If that
     * method returns early for a member, a second bargain offer or no network, the value stays 0.
     * The share, theme and free update prompts need at least 1 and the reputation prompt needs at
     * least 3, so an early return keeps all four from showing.
     */
    private long lastClickTime;
    /**
     * Cached Bmob user. It is re-read from BmobUser.getCurrentUser after logins, account events
     * and expiry processing, and lazily wherever a method finds it null.
     */
    private MyUser currentUser;
    /**
     * Copy of the "remove_screen_monitor" preference read in initData. When it is true the four
     * drawer ids are lowered by one.
     */
    private boolean isForceUpdate;
    /**
     * Set by showError once the single automatic retry is used up. onSaveInstanceState stores it
     * under "is_not_show_tip_dialog" and onCreate restores it.
     */
    private boolean needsRefresh;
    /**
     * True when the screen was opened with "extra_open_fake_icon_premium". It selects the drawer
     * layout in buildMenuItems, the position mapping in onDrawerItemSelected and the toolbar
     * long-press behaviour.
     */
    private boolean adsReady;
    /**
     * True while a prompt header is attached. Every prompt check returns early while it is set, so
     * only one header is offered per resume.
     */
    private boolean headerInitialized;
    /**
     * Loaded from "app_hide_sort_mode_drag" in initData. getHideAppFragmentClass uses it to choose
     * between the sort mode and the plain hidden apps fragment.
     */
    private boolean hideSortModeDrag;

    /**
     * True from the moment the rating dialog shows until its dismiss listener runs. checkUpdate
     * and the prompt checks skip their work while it is set.
     */
    private boolean dialogShowing;
    /**
     * When set, the next onResume on the normal screen reloads the boxes once and clears it.
     * onItemClicked also clears it.
     */
    private boolean isSearching;
    /**
     * Set when an AppListChangedEvent arrives. The same handler then re-applies the current box
     * list.
     */
    private boolean boxesChanged;
    /**
     * When true, back finishes the activity at once and skips closing the search, the drawer and
     * the select modes, as well as the double-press exit.
     */
    private boolean finishOnBack;
    /**
     * When true, checkAccountExpired does not show the email recovery tip for level -1 users.
     */
    private boolean isDecryptActivity;
    /**
     * The most recently inflated header prompt. showHeader attaches whatever this field holds at
     * that moment.
     */
    private View appLockHeaderView;

    /**
     * Multi-select layout. In this mode the drawer has only Files at position 0 and Recycle Bin at
     * position 1, the fab and fab menu stay hidden, and the recycler bin fragment is cached at key
     * 1.
     */
    public boolean isMultiSelect;
    /**
     * Set by the black hole screen of the premium fake icon, which shows its hidden apps in place
     * of the boxes and unlocks on a long press of the toolbar icon.
     */
    public boolean isMockSpace;
    /**
     * When true, ensureRecyclerBin returns without querying the database.
     */
    private boolean recyclerBinChecked;
    private Class targetClass;
    /**
     * Fragment class chosen by onDrawerItemSelected. selectFragment reads it 500 ms later, after
     * the drawer has been asked to close.
     */
    private Class currentFragmentClass;
    /**
     * Span count 1 is the list layout and 2 is the grid. onSafeBoxesLoaded, the options menu title
     * and toggleViewMode all branch on it.
     */
    private WrapContentGridLayoutManager layoutManager;
    /**
     * Spacing decoration for the list layout, created once with arguments 1 and 70.
     * refreshViewModeHeader adds it, and removeDecoration takes it off again.
     */
    private DividerDecoration spacingDecoration;
    private SafeBoxWidget safeBoxWidget;
    private int lastPosition;
    /**
     * Data index of the box last chosen through onItemClicked. removeItem and updateFolderTitle
     * rely on it still matching safeBox.
     */
    private int selectedPosition;
    private Monitor monitor;

    /**
     * Returns the layout only after four checks pass. Each failed check starts a VIEW intent for a
     * URI taken from a Base64 value and ends the process with status 4, so the layout id is never
     * returned in that case.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                Context context = App.getAppContext();
                // Uses the first entry of the signatures array that GET_SIGNATURES fills in, which
                // is the certificate that signed the installed package.
                Signature sig = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0];
                // The certificate bytes are hashed with MD5. reset() before update() makes sure no
                // earlier input is mixed into the digest.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig.toByteArray());
                byte[] bytes = md.digest();
                StringBuilder sb = new StringBuilder();
                // Each byte is masked with 0xFF to get 0 to 255, and values below 16 get a leading
                // zero. For example, byte -1 becomes "ff" and byte 10 becomes "0a", so the 16-byte
                // digest always yields 32 lower-case characters.
                for (int i = 0; i < bytes.length; i++) {
                    if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & bytes[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    final String versionName = packageInfo.versionName;
                    // The installed versionCode must equal 506 exactly. Any other build takes the
                    // exit path.
                    if (!(packageInfo.versionCode == 506)) {
                        // Each stored value has the form text|payload once decoded.
                        // split("\\|")[1] keeps the part after the first pipe, and that part is
                        // parsed as the URI to open.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                    // Second check: the installed versionName must equal the payload of this
                    // Base64 value.
                    if (!new String(Base64.decode("LTE1OTQyNDU4MHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged so that the outer catch blocks pass it on through
                    // rethrow$.
                    throw e;
                }

                // Third check: the fully qualified class name of the application context object
                // must equal the payload.
                if (!new String(Base64.decode("LTc4NjQ1OTQ1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                // Fourth check: the 32-character hex digest built above must equal the payload, so
                // a package signed with a different certificate exits here.
                if (!new String(Base64.decode("MTE5NDEzMzk3OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                // Reached only after all four checks have passed.
                return R.layout.bb;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable undeclared$) {
            // rethrow$ turns any checked exception from getPackageInfo or
            // MessageDigest.getInstance into an undeclared throw, so getLayoutId needs no throws
            // clause.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the inferred unchecked T lets a checked Throwable leave without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails. The RuntimeException return type lets
        // callers write throw rethrow$(...), which satisfies the compiler's flow checks.
        throw (T) thrown;
    }

    /**
     * Restores saved state, starts the ad SDK and the probe service, offers the one-time rating
     * and permission dialogs and a pending forced update, then starts the promotion and domain
     * fetches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with onSaveInstanceState. It restores needsRefresh, the flag for a reload that was
        // still owed when the activity was recreated.
        if (savedInstanceState != null) {
            Logger.d("savedInstanceState: IS_NOT_SHOW_TIP_DIALOG");
            this.needsRefresh = savedInstanceState.getBoolean("is_not_show_tip_dialog");
        }
        // The SDK is started here only while AdSwitch allows ads. observeAestheticColors can also
        // start it when the drawer is first built.
        if (AdSwitch.isAdEnabled()) {
            initMoPubSdk();
        }

        int defaultColor = getResources().getColor(R.color.cr);
        // The stored accent colour takes precedence, and the colour resource is used only when
        // "accent_color" has never been saved.
        this.textColor = PreferenceUtils.getInt("accent_color", defaultColor);

        // Clears the exit marker for the normal screen only. handleExit sets it to true, and
        // navigateOnExit reads it to decide whether to restart from the splash screen.
        if (!isMockSpace && !isMultiSelect) {
            PreferenceUtils.putBoolean("exit_app", false);
        }

        AppProbService.startService();

        // Shown at most once, because the dialog's dismiss listener stores
        // "read_one_pass_release2". It also needs "app_used_times" above 1, so a first launch with
        // the value 0 or 1 never sees it.
        if (!PreferenceUtils.getBoolean("read_one_pass_release2", false)) {
            if (PreferenceUtils.getInt("app_used_times", 0) > 1L) {
                this.showRateDialog();
            }
        }

        // The permission callbacks drive what follows. onClose explains the storage permission,
        // and onFinish handles any files shared through the launch intent.
        requestStoragePermission();

        // checkUpdate sets "force_update" and stores the JSON of a forced version. Here the stored
        // version is compared with the installed one. For example, 510 against an installed 506
        // shows the tip again, while after upgrading to 510 the flag is cleared.
        if (PreferenceUtils.getBoolean("force_update", false)) {
            Gson gson = new Gson();
            // Gson returns null for an empty string, so a missing "last_check_version" falls to
            // the else branch and clears the flag.
            Version version = gson.fromJson(PreferenceUtils.getString("last_check_version", ""), Version.class);
            if (version != null && version.getVersionCode() > PackageUtils.getVersionCode()) {
                // Clears any header already attached so that the update tip goes in on its own.
                hideHeader();
                // A forced update hides the tip's close button, and its market button keeps the
                // header in place.
                boolean isForce = 1 == version.getIsForce();
                showMessageTip(version.getVersionName(), isForce);
            } else {
                PreferenceUtils.putBoolean("force_update", false);
            }
        }

        // Both fetches are asynchronous. This catch only sees exceptions raised while setting them
        // up, and failures during the fetch reach each observer's onError.
        try {
            checkPromotion();
            checkDomain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@SneakyThrows
	@Override
	public void setupEvents() {
		super.setupEvents();
		App.getHideController().attachView(this);

		// Verifies the signing certificate, the version and the application class;
		// on a mismatch the statement page is opened and the process exits.
		try {
			Context context = App.getAppContext();
			PackageInfo aInfo = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			// Only the first signer certificate is hashed, the same one getLayoutId uses.
			byte[] b = aInfo.signatures[0].toByteArray();
			StringBuilder sb = new StringBuilder();
			MessageDigest mdb = MessageDigest.getInstance("MD5");
			mdb.reset();
			mdb.update(b);
			byte[] digests = mdb.digest();
			// Builds the same zero-padded lower-case hex string as getLayoutId, two characters per
			// digest byte.
			for (int i = 0; i < digests.length; i++) {
				if (Integer.toHexString(0xFF & digests[i]).length() == 1)
					sb.append("0").append(Integer.toHexString(0xFF & digests[i]));
				else
					sb.append(Integer.toHexString(0xFF & digests[i]));
			}

			try {
				PackageInfo packageInfo = App.getAppContext()
						.getPackageManager()
						.getPackageInfo(App.getAppContext().getPackageName(),
								0);

				String ver = packageInfo.versionName;
				int ver_no = packageInfo.versionCode;
				// The same versionCode 506 check as in getLayoutId. Exit status 74 tells this call
				// site apart from status 4 in getLayoutId and status 50 in initData.
				if (506 != ver_no) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse(new String(
									Base64.decode(
											"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
											Base64.DEFAULT))
									.split("\\|")[1]));
					context.startActivity(intent);
					System.exit(74);
				}

				final String ver_str = "LTE3NjgxOTkzOTF8MTAuMC42";

				// Compares versionName with the part after the pipe in ver_str once it is decoded.
				if (!new String(Base64.decode(ver_str, Base64.DEFAULT))
						.split("\\|")[1].equals(ver)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse(new String(
									Base64.decode(
											"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
											Base64.DEFAULT))
									.split("\\|")[1]));
					context.startActivity(intent);
					System.exit(74);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Passed on unchanged and then out of the method through @SneakyThrows.
				throw e;
			}

			final String ctx_str = "MzE5MDc1NTcxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw";
			// Compares the application object's class name with the decoded payload of ctx_str.
			if (!new String(Base64.decode(ctx_str, Base64.DEFAULT))
					.split("\\|")[1].equals(App.getAppContext()
					.getClass()
					.getName())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(new String(
								Base64.decode(
										"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
										Base64.DEFAULT))
								.split("\\|")[1]));
				context.startActivity(intent);
				System.exit(74);
			}

			final String sig_val = "MTAwMTY5NjE0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
			// Compares the hex digest of the signing certificate with the decoded payload of
			// sig_val.
			if (!new String(Base64.decode(sig_val, Base64.DEFAULT))
					.split("\\|")[1].equals(sb.toString())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(new String(
								Base64.decode(
										"LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
										Base64.DEFAULT))
								.split("\\|")[1]));
				context.startActivity(intent);
				System.exit(74);
			}
		} catch (Exception e) {
			// Rethrown so the failure is not swallowed. @SneakyThrows lets it leave this method
			// even though it is checked.
			throw e;
		}
	}

    /**
     * Fills the screen after layout. It restores the user or logs in with stored credentials,
     * loads the boxes, subscribes to theme colours (which also builds the drawer), sets up the
     * list, and picks the start tab and the toolbar behaviour. It then repeats the integrity
     * checks with exit status 50.
     */
    @Override
    @SneakyThrows
    public void initData() {
        // Must be read before getHideAppFragmentClass is used below for the fake icon screen or a
        // default tab.
        hideSortModeDrag = PreferenceUtils.getBoolean("app_hide_sort_mode_drag", false);
        // Inherited flag, reset to false on every initData run.
        lockSuppressed = false;

        toolbar.setTitle(R.string.a6e);

        //自动登陆
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        if (currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0) {
            checkAccountStatus();
        }
        // Automatic login needs all three: no cached Bmob user, a non-empty stored name and a
        // non-empty stored password. Offline, a retry dialog is shown instead of calling the
        // server.
        if (currentUser == null
                && !TextUtils.isEmpty(PreferenceUtils.getString("account_name", ""))
                && !TextUtils.isEmpty(PreferenceUtils.getString("account_password", ""))) {
            if (NetUtils.isNetworkAvailable()) {
                loginWithStoredAccount();
            } else {
                showRestoreDialog();
            }
        }


        isForceUpdate = PreferenceUtils.getBoolean("remove_screen_monitor", false);
        if (isForceUpdate) {
            // Lowers each extra drawer id by one. Because the fields are static, every initData
            // run that sees the flag set lowers them once more.
            MENU_ID_PRIMARY--;
            MENU_ID_SECONDARY--;
            MENU_ID_TERTIARY--;
            MENU_ID_QUATERNARY--;
        }

        // The fake icon screen never loads the boxes and shows the hidden apps fragment instead.
        if (!isMockSpace) {
            encryptor.loadSafeBoxes();
        }


        // The drawer is built from inside the primary colour subscription, so dragSheet exists
        // only after this call has received a first emission.
        observeAestheticColors();


        // Must run before any onSafeBoxesLoaded callback, because that method reads layoutManager
        // and writes to the adapter set up here.
        setupRecyclerView();


        // Multi-select opens on tab 0 and hides the fab menu and the fab.
        currentTab = isMultiSelect ? 0 : 1;
        if (isMultiSelect) {
            fabMenu.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }

        // custom cursor
        mSearchView.setCursorDrawable(R.drawable.bw);

        if (isMockSpace) {
            toolbar.setTitle(R.string.f0);
            // Position 0 differs from currentTab, so showFragment hides the box grid and the fabs
            // and shows the search bar for this screen.
            showFragment(0, getHideAppFragmentClass());
        }


        adsReady = getIntent().getBooleanExtra("extra_open_fake_icon_premium", false);
        if (adsReady) {
            // The Handler is created on the main thread, so the lambda runs there 300 ms later.
            // The isFinishing check drops it if the screen closed in between.
            new Handler().postDelayed(() -> {
                if (isFinishing()) return;
                try {
                    openFakeIconPremium(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);
        }

        // "default_fragment" is stored zero-based, so the drawer position is the stored value plus
        // one. For example, a stored 2 gives position 3 and NoteFragment, matching the drawer's
        // Notes entry. A stored 0 is skipped because the grid is already showing.
        int defaultTab = PreferenceUtils.getInt("default_fragment", 0);
        if (!isMultiSelect && !isMockSpace && defaultTab != 0) {
            int tab = defaultTab + 1;
            showFragment(tab, getDefaultFragmentClass());
            // The drawer may not exist yet, because it is built only when the primary colour first
            // emits.
            if (dragSheet != null) {
                dragSheet.updateDrawerSelection(tab);
            }
        }
        if (!isMockSpace) {
            // On the normal screen the navigation icon is the home button, and
            // onOptionsItemSelected opens the drawer from it.
            toolbar.setNavigationIcon(R.mipmap.ac);
        } else {
            // On the fake icon screen the toolbar's first child listens for a long press. When
            // opened for the premium fake icon, that press posts ExitEvent and closes the screen;
            // otherwise it goes to the unlock path.
            toolbar.getChildAt(0).setOnLongClickListener(v -> {
                if (adsReady) {
                    EventBus.getDefault().post(new ExitEvent());
                    finish();
                    return true;
                }

                // When long-press unlocking is prohibited, only the fingerprint setting is
                // consulted. Otherwise navigateOnExit leaves through the splash screen, a lock
                // screen or the home screen.
                if (PreferenceUtils.getBoolean("prohibit_long_press_tile_unlock", false)) {
                    checkFingerprintUnlock();
                } else {
                    navigateOnExit();
                }
                return true;
            });
        }
        // Third copy of the integrity checks. A mismatch here ends the process with status 50.
        try {
            Context context;
            context = App.getAppContext();
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signature = signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // digest[i] & 255 is the same mask as 0xFF, which turns a signed byte into 0 to
                // 255 before it is formatted as hex.
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 255));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 255));
                }
            }
            try {
                PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String Name = pi.versionName;
                // Same versionCode 506 check as the other two copies.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }

                // Version name check against the decoded payload.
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
            String cn = App.getAppContext().getClass().getName();
            // Application class name check against the payload held in f.
            if (!f.equals(cn)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }

            String Signature = new String(Base64.decode("LTEyMzE0Mjg2NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT));
            String ff = Signature.split("\\|")[1];
            // Signing digest check against the payload held in ff.
            if (!ff.equals(sb.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
        } catch (Exception e) {
            // Rethrown and then passed out of the method by @SneakyThrows.
            throw e;
        }
    }

	/**
	 * Files shared to an instance that is already running arrive here and take the same path as
	 * the permission flow's onFinish.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleShareIntent(intent);
	}

	/**
	 * Runs the checks for each visit in a fixed order, with early returns for the locked,
	 * missing-storage, multi-select and fake icon states. Each return leaves the whole method, so
	 * the fab menu step after the try runs only when the try block completes or throws.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			// When unlock on open is enabled and the unlock flag is set, the rest of resume is
			// skipped unless this is the fake icon screen.
			if (!isMockSpace
					&& PreferenceUtils.getBoolean("open_unlock", true)
					&& PreferenceUtils.getBoolean("unlock", false)) {
				return;
			}

			Logger.i("current system time: " + System.currentTimeMillis());

			// Without mounted external storage nothing else runs, and the info dialog explains
			// why.
			if (!StoragePaths.isExternalStorageMounted()) {
				showInfoDialog();
				return;
			}

			// Reloads the boxes once after a search on the normal screen.
			if (isSearching && !isMockSpace) {
				encryptor.reloadSafeBoxes();
				isSearching = false;
			}

			if (isMultiSelect) {
				return;
			}

			onResumeHook();

			// On the fake icon screen onResumeHook still runs, but lastResumeTime, the prompts, the
			// update check and the service start are all skipped.
			if (isMockSpace) {
				return;
			}
			lastResumeTime = System.currentTimeMillis();

			// Account checks come first. The header prompts after this point may be blocked by a
			// header or dialog that an earlier check attached.
			checkAccountValidity();
			checkIntruderPrompt();
			checkBargainSalePrompt();
			checkSharePrompt();
			// These four prompts run only once the share prompt has been answered.
			if (PreferenceUtils.getBoolean("share_files_prompt",
					false)) {
				checkReputationPrompt();
				checkColorfulThemePrompt();
				checkAntiLostPrompt();
				checkFreeUpdatePrompt();
			}

			// The update check needs a network connection and is also throttled inside
			// checkUpdate.
			if (NetUtils.isNetworkAvailable()) {
				checkUpdate();
			}

			// Starts the app probe service again on every full resume while app lock is in use.
			if (PreferenceUtils.getBoolean("app_lock_using", false)) {
				startService(new Intent(this, AppProbService.class));
			}

			// Runs after the other prompts. Because it returns early while headerInitialized is
			// set, it adds its header only when no earlier prompt did.
			checkAppLockHeader();

		} catch (Exception e) {
			Logger.e(e.toString());
		}

		// With the drawer open the fab menu is made fully transparent, which matches the alpha
		// that onDrawerSlide sets at a slide offset of 1.
		if (dragSheet != null && dragSheet.isDrawerOpen() && fab != null
				&& fabMenu != null) {
			fabMenu.setAlpha(0f);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key onCreate reads back, so an owed reload survives recreation.
		outState.putBoolean("is_not_show_tip_dialog", needsRefresh);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.countDownInit(false);
		// The banner exists only after loadBannerAd has run, so the null check covers screens
		// where ads never loaded.
		if (adView != null)
			adView.destroy();
	}

    @Override
    public void onBackPressed() {
        // Back is handled by the first case that applies: finishOnBack, an open search, an open
        // drawer, an open fab menu, recycler bin select mode, notes select mode, and finally the
        // double-press exit.
        if (finishOnBack) {
            finish();
            return;
        }
        if (null != mSearchView && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
            return;
        }

        // Both come from fragmentCache and are null until their tab has been opened at least once.
        RecyclerBinFragment uselessFile = getRecyclerBinFragment();
        NoteFragment nf = getNoteFragment();

        if (this.dragSheet != null && this.dragSheet.isDrawerOpen()) {
            dragSheet.closeDrawer();
        } else if (this.fabMenu != null && this.fabMenu.isMenuOpen()) {
            this.fabMenu.hideMenu();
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
        // On the fake icon screen the default menu is used instead of the app menu.
        if (this.isMockSpace) {
            return super.onCreateOptionsMenu(menu);
        }
        // The app menu is inflated only while the drawer selection equals currentTab, which is the
        // box grid, so the other tabs get an empty menu. Which of the two menus is used depends on
        // whether a rating was already given.
        Logger.d();
        if (currentTab == dragSheet.getCurrentSelectedPosition()) {
            if (PreferenceUtils.getBoolean("gave_reputation", false)) {
                getMenuInflater().inflate(R.menu.x, menu);
            } else {
                getMenuInflater().inflate(R.menu.y, menu);
            }
        }

        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// On the fake icon screen the base result is returned and the sort title is left unchanged.
		if (isMockSpace)
			return super.onPrepareOptionsMenu(menu);

		Logger.d();
		super.onPrepareOptionsMenu(menu);

		Logger.d("mDrawer.getCurrentSelectedPosition(): "
				+ dragSheet.getCurrentSelectedPosition());
		// Changes the title of the view mode item: one string while the list (span 1) is showing,
		// and the other for the grid.
		if (currentTab == dragSheet.getCurrentSelectedPosition()) {
			MenuItem menuItem = menu.findItem(R.id.a5j);
			if (menuItem != null) {
				if (1 == layoutManager.getSpanCount())
					menuItem.setTitle(R.string.r6);
				else
					menuItem.setTitle(R.string.vl);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Returning false leaves the home press unhandled while a fragment is in select mode, so
		// the drawer does not open over the selection.
		case android.R.id.home:
			RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
			NoteFragment notesFragment = getNoteFragment();

			if ((recyclerBinFragment != null && recyclerBinFragment.selectMode
					|| (notesFragment != null && notesFragment.selectMode))) {
				return false;
			} else if (dragSheet != null && !dragSheet.isDrawerOpen()) {
				dragSheet.openDrawer();
			}
			return true;
		case R.id.info:
			showAlertDialog();
			return true;
		// Sorting and the view toggle do nothing when the adapter holds no boxes. A null adapter
		// still falls through to the action.
		case R.id.a0l:
			if (adapter != null && adapter.getData().size() <= 0)
				return true;

			openActivity(SortSafeBoxActivity.class);
			return true;
		case R.id.a5j:
			if (adapter != null && adapter.getData().size() <= 0)
				return true;

			toggleViewMode();
			return true;
		case R.id.ww:
			// Passing false means that cancelling this manually opened rating dialog does not
			// count toward the automatic prompt's limit.
			showReputationDialog(false);
			return true;
		case R.id.t7:
			// Opens the create box dialog with no files, and hides the banner while the dialog is
			// up.
			showCreateSafeBoxDialog(null, false, null);
			if (adView != null)
				adView.setVisibility(View.GONE);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    /**
     * Shown by checkAccountExpired for level -1 users whose end time text lacks the R.string.jg
     * marker.
     */
    private void showEmailRecoveryTip() {
        // Inflate against the recycler's parent so the header gets that parent's layout params,
        // without attaching it yet. showHeader decides where it goes. The appLockHeaderView field holds
        // only the latest header, so each tip replaces the one before.
        appLockHeaderView = getLayoutInflater().inflate(R.layout.fc, (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = appLockHeaderView.findViewById(R.id.si);
        title.setText(getString(R.string.a3v));
        TextView bind = appLockHeaderView.findViewById(R.id.a56);
        TextView noTip = appLockHeaderView.findViewById(R.id.te);
        // Both buttons use the accent colour current at the moment of inflation. Later accent
        // changes do not recolour a header that is already shown.
        bind.setTextColor(textColor);
        noTip.setTextColor(textColor);
        // Every header button calls hideHeader first, which clears headerInitialized and brings
        // back the fab.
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
        // Only write access to external storage is requested, with its own label and icon in the
        // HiPermission sheet.
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a9i), R.mipmap.e1));

        me.weyye.hipermission.HiPermission builder = me.weyye.hipermission.HiPermission.create(this);
        builder.title(getString(R.string.a8x));
        builder.appName(getString(R.string.app_name));
        builder.msg(getString(R.string.xk));
        builder.permissions(permissionItems);

        builder.checkMutiPermission(new me.weyye.hipermission.PermissionCallback() {

            @Override
            public void onDeny(String permission, int position) {
                Logger.d();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.d();
            }

            @Override
            public void onClose() {

                Logger.d();
                // Closing the permission sheet without finishing leads to the explanation dialog
                // defined in the base class.
                showSdCardPermissionDialog();
            }

            // Each step runs in order inside one try block. If handleShareIntent throws,
            // scheduleDelayedCheck is skipped, and the exception is only printed, never rethrown.
            @Override
            public void onFinish() {
                Logger.d();
                try {
                    handleShareIntent(getIntent());
                    // The default is false, so scheduleDelayedCheck runs on every finish until
                    // "already_tip_email_recovery" is stored as true somewhere.
                    boolean alreadyTip = PreferenceUtils.getBoolean("already_tip_email_recovery", false);
                    if (!alreadyTip) {
                        scheduleDelayedCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One-time rating request. The positive and neutral buttons open the same store page, and any
     * dismissal stores "read_one_pass_release2" so that onCreate does not show it again. It cannot
     * be cancelled, so the user must press a button.
     */
    private void showRateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.xq);
        builder.setMessage(R.string.zt);
        builder.setPositiveButton(R.string.l6, (dialog, which) -> {
            AppUtils.openUrl(SafeBoxActivity.this, "https://apps.example/apk/100000");
        });
        builder.setNegativeButton(R.string.s2, null);
        builder.setNeutralButton(R.string.a4j, (dialog, which) -> {
            AppUtils.openUrl(SafeBoxActivity.this, "https://apps.example/apk/100000");
        });
        builder.setOnDismissListener(dialog -> PreferenceUtils.putBoolean("read_one_pass_release2", true));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown when "new_intruder" is set. Both buttons clear that flag, so the tip does not come
     * back on the next resume.
     */
    private void showIntruderTip() {
        // Same inflate pattern as the email tip, and it overwrites the same appLockHeaderView field.
        appLockHeaderView = getLayoutInflater().inflate(R.layout.fb, (ViewGroup) mRecyclerView.getParent(), false);
        TextView view = appLockHeaderView.findViewById(R.id.a5l);
        TextView noTip = appLockHeaderView.findViewById(R.id.te);
        view.setTextColor(textColor);
        noTip.setTextColor(textColor);
        view.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("new_intruder", false);
            openActivity(IntruderShootActivity.class);
        });
        noTip.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("new_intruder", false);
        });
        showHeader();
    }

    /**
     * Offline retry loop for the stored account login. The positive button checks the network
     * again: if it is still down the dialog reappears, otherwise progress is shown and the login
     * runs. A failed login calls this method again, so the isFinishing check stops it from showing
     * on a closing screen.
     */
    private void showRestoreDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.a3_);
        builder.setPositiveButton(R.string.a9q, (di, i) -> {
            // permitted is true when the network is unavailable, so the true branch shows the
            // dialog again instead of logging in.
            boolean permitted = NetUtils.isNetworkUnavailable(SafeBoxActivity.this);
            if (permitted) {
                showRestoreDialog();
            } else {
                showProgressWithMessage(getString(R.string.a40));
                loginWithStoredAccount();
            }
        });
        builder.setNeutralButton(R.string.g2, null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown by the PasswordChangedEvent handler when the event reports a change.
     */
    private void showSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.ga);
        builder.setPositiveButton(R.string.a65, null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown after the server accepted the account downgrade in processAccountExpired.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.acd);
        builder.setMessage(R.string.b5);
        builder.setPositiveButton(R.string.a9q, null);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opened by the info menu item.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.q);
        builder.setMessage(R.string.se);
        builder.setPositiveButton(R.string.a65, null);
        builder.show();
    }

    /**
     * Offers the upgrade screen. Users at VIP level 2 or 3 never see it, while level 1, 0,
     * negative levels and signed-out users do.
     */
    private void showVipDialog() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        if (currentUser != null) {
            if (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel()) {
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.qs);
        builder.setMessage(R.string.qt);
        builder.setPositiveButton(R.string.abe, (di, i) -> {
            openActivity(UpdateAccountActivity.class);
        });
        builder.setNegativeButton(R.string.yy, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void updateFabVisibility() {
        if (fab != null && !fab.isShown() && !isMultiSelect) {
            fab.show();
        }
    }

    /**
     * One-time theme prompt. Both buttons store "colorful_theme_prompt", which makes
     * checkColorfulThemePrompt stop for good.
     */
    private void addColorfulThemeHeader() {
        appLockHeaderView = getLayoutInflater().inflate(R.layout.f6, (ViewGroup) mRecyclerView.getParent(), false);
        TextView desktopIcon = appLockHeaderView.findViewById(R.id.a45);
        TextView closeButton = appLockHeaderView.findViewById(R.id.t6);

        desktopIcon.setTextColor(textColor);
        closeButton.setTextColor(textColor);

        desktopIcon.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("colorful_theme_prompt", true);
            openActivity(ThemeManagerActivity.class);
        });


        closeButton.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("colorful_theme_prompt", true);
        });

        showHeader();

    }

    /**
     * Unlike the other prompts this header has only one button. The flag is stored only when that
     * button is tapped, so the header is added again on every resume until then.
     */
    private void addAntiLostHeader() {
        appLockHeaderView = getLayoutInflater().inflate(R.layout.f5, (ViewGroup) mRecyclerView.getParent(), false);

        TextView antiLostButton = appLockHeaderView.findViewById(R.id.x2);
        antiLostButton.setTextColor(textColor);


        antiLostButton.setOnClickListener(v -> {
            hideHeader();
            PreferenceUtils.putBoolean("anti_lost_prompt", true);
            openActivity(FilePreventLoseActivity.class);
        });

        showHeader();
    }

    /**
     * Attaches the header held in appLockHeaderView and sets headerInitialized, which blocks the
     * other prompt checks. It also scrolls to the top so the new header is in view.
     */
    private void showHeader() {
        adapter.setHeaderView(appLockHeaderView);
        headerInitialized = true;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Takes the list-mode spacing off the list and keeps the object for later reuse. Any exception
     * from the removal is only printed.
     */
    private void removeDecoration() {
        if (spacingDecoration != null) {
            try {
                mRecyclerView.removeItemDecoration(spacingDecoration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every header from the adapter. If the remove throws, headerInitialized is left
     * unchanged and the exception is only printed. The fab is shown again outside multi-select.
     */
    private void hideHeader() {
        try {
            adapter.removeAllHeaderView();
            headerInitialized = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != fab && fab.getVisibility() != View.VISIBLE && !isMultiSelect) {
            fab.show();
        }
    }

    /**
     * The box is deleted through the presenter and removed from the adapter by position.
     * selectedPosition must still match safeBox when this is called.
     */
    private void removeItem() {
        // The database delete goes through the presenter before the adapter row at
        // selectedPosition is removed.
        encryptor.deleteSafeBox(safeBox);
        adapter.remove(selectedPosition);
    }

    /**
     * Refreshes the drawer header's name, label and avatar from the current Bmob user, then
     * reloads the boxes. PasswordChangedEvent is the event that triggers it.
     */
    private void updateDrawerHeader() {

        if (dragSheet != null) {
            Logger.d("update drawer header!");
            // Re-read on every call, so a logout or downgrade that has just happened is reflected
            // in the texts below.
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            TextView username = dragSheet.getHeaderView().findViewById(R.id.q6);
            TextView subtitle = dragSheet.getHeaderView().findViewById(R.id.q5);
            if (username != null) {
                // A signed-out user gets the fixed strings yx and hb, and a signed-in user gets
                // getDisplayName and getVipLabel.
                username.setText(currentUser == null ? getString(R.string.yx) : getDisplayName());
            }
            if (subtitle != null) {
                subtitle.setText(currentUser == null ? getString(R.string.hb) : getVipLabel());
            }
            ImageView avatar = dragSheet.getHeaderView().findViewById(R.id.q4);
            if (currentUser == null) {
                avatar.setImageDrawable(getResources().getDrawable(R.mipmap.dc));
            } else if (avatar != null) {
                avatar.setImageBitmap(loadCoverBitmap());
            }
        }
        // The flag is consumed here. Only the first refresh after a login skips loadSafeBoxes, and
        // every later refresh reloads.
        if (hasLoaded) {
            hasLoaded = false;
            return;
        }
        encryptor.loadSafeBoxes();

    }

    private void scheduleDelayedCheck() {
        // The Handler binds to the looper of the calling thread, so checkAccountExpired runs on that
        // thread after 1000 ms.
        new Handler().postDelayed(() ->
                checkAccountExpired(), 1000L);
    }

    /**
     * Logs in with the stored name and password. The try only catches errors raised while starting
     * the call; the outcome arrives in done.
     */
    private void loginWithStoredAccount() {
        try {
            BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""), PreferenceUtils.getString("account_password", ""), new LogInListener<MyUser>() {

                @Override
                public void done(MyUser user, BmobException e) {
                    // Dismissed in both outcomes, including when no progress dialog had been
                    // shown, as in the call from initData.
                    SafeBoxActivity.this.dismissProgress();
                    if (user != null) {
                        Logger.i("login success:" + user.toString());
                        currentUser = BmobUser.getCurrentUser(MyUser.class);
                        // hasLoaded is set before UserLoginEvent is posted, so the drawer refresh that
                        // follows the login skips reloading the list once.
                        hasLoaded = true;
                        EventBus.getDefault().post(new UserLoginEvent());

                    } else {
                        Logger.d("login failed: " + e.toString());
                        // A failed login brings back the restore dialog, which offers another
                        // attempt.
                        showRestoreDialog();
                    }

                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Fetches the remote promotion at most as often as AdFrequencyHelper allows for the key
     * "last_check_promotion" with the value 0.5. Members at levels 1 to 3 are skipped.
     */
    private void checkPromotion() {
        if (null != currentUser && (1 == currentUser.getVipLevel() || 2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
            return;
        }
        if (!AdFrequencyHelper.isDue("last_check_promotion", 0.5f)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<PromotionChina>) emitter -> {
            // fetchPromotionInfo returns null on failure. RxJava 2's create emitter turns a null
            // onNext into a NullPointerException delivered to onError, which only logs it.
            PromotionChina promotionList = fetchPromotionInfo();
            emitter.onNext(promotionList);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<PromotionChina>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(PromotionChina promotion) {

                        // Only promotions whose flag is "1" are considered.
                        if (promotion != null && "1".equals(promotion.getFlag())) {
                            int promotionID = PreferenceUtils.getInt(PrefKeys.PROMOTION_ID, 0);

                            // A newer id resets the shown flag, so a new campaign appears even if
                            // the previous one was dismissed for good. For example, a stored id of
                            // 4 and a fetched id of 5 stores 5 and shows the dialog, while
                            // fetching 5 again after "not again" shows nothing.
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

    /**
     * Refreshes the stored "domain" value at most as often as AdFrequencyHelper allows for
     * "last_check_domain" with the value 1.0.
     */
    private void checkDomain() {
        if (!AdFrequencyHelper.isDue("last_check_domain", 1.0f)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Domain>) emitter -> {
            Domain domain = fetchDomain();
            emitter.onNext(domain);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Domain>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Domain domain) {
                        // The literal is only the fallback when no domain has been stored. The
                        // stored value is replaced only by a non-empty domain that differs from
                        // it.
                        String defaultDomain = PreferenceUtils.getString("domain", "default-host.example");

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

        // Example with "exit_ask" on: a first press at 10000 ms shows the toast and stores that
        // time. A second press at 11500 ms (difference 1500) exits, while one at 12500 ms
        // (difference 2500) only shows the toast again. With "exit_ask" off, the first press
        // exits.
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
            // Decrypted temporary files are deleted on exit only when the delete mechanism is 1.
            if (1 == PreferenceUtils.getInt("temp_file_delete_mechanism", 0)) {
                AppUtils.deleteDecryptedFiles();
            }

            // When the auto-hide condition is 2, the hide-all service is queued with "extra_exit"
            // before the process ends.
            if (2 == PreferenceUtils.getInt("auto_hide_condition", 1)) {
                Intent i = new Intent();
                i.putExtra("extra_exit", true);
                ProcessHideAllService.enqueueHideAll(this, i);
            }

            // The exit_app flag is written before finish() and System.exit(), because nothing
            // after System.exit() is relied on to run.
            PreferenceUtils.putBoolean("exit_app", true);
            finish();
            System.exit(0);
        }
    }

    /**
     * Checks for a newer version at most as often as AdFrequencyHelper allows for
     * "last_check_update_time" with the value 3.
     */
    private void checkUpdate() {
        // 检查是否应该进行更新检查
        if (!AdFrequencyHelper.isDue("last_check_update_time", 3f)) {
            return;
        }

        // 异步获取版本信息
        Observable.create((ObservableOnSubscribe<Version>) emitter -> {
            Version versionInfo = AppUtils.fetchLatestVersion();
            emitter.onNext(versionInfo);
            emitter.onComplete();
        })
                .compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Version>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                    }

                    @Override
                    public void onNext(Version versionBean) {
                        // A header or the rating dialog already on screen takes precedence, and
                        // that result is dropped.
                        if (dialogShowing || headerInitialized) {
                            return;
                        }

                        int lastUpdateTimes = PreferenceUtils.getInt("last_check_update_times", 0);
                        int lastUpdateVersion = PreferenceUtils.getInt("last_check_update_version", 0);


                        // A newer version seen for the first time is recorded with a count of 0
                        // and shown once. Each later due check of the same version raises the
                        // count and shows it again while the count is below 3: 0 to 1, 1 to 2,
                        // then 2 to 3. That makes four tips in all, after which the same version
                        // stays silent.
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
                                // A forced update is also stored as JSON so that onCreate can show
                                // the tip again before the next network check.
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
     * Any VIP level of 1 or higher counts, while 0, -1 and -2, or a signed-out user, return false.
     */
    public static boolean isVipUser() {
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        return currentUser != null && currentUser.getVipLevel() >= 1;
    }

    /**
     * Both Aesthetic subscriptions are passed to registerListener. The accent stream recolours the
     * fab, the drawer icons and the header button colour, and posts AccentColorEvent for the
     * fragments.
     */
    private void observeAestheticColors() {
        registerListener(Aesthetic.get().colorAccent()
                .subscribe((@ColorInt Integer accentColor) -> {
                    Logger.d("Aesthetic.get() colorAccent");
                    textColor = accentColor;
                    if (fab != null) {
                        fab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                    }
                    updateDrawerIconColor(accentColor);
                    EventBus.getDefault().post(new AccentColorEvent(accentColor));
                })
        );

        registerListener(
                Aesthetic.get().colorPrimary()
                        .subscribe((@ColorInt Integer primaryColor) -> {
                            Logger.d("Aesthetic.get() colorPrimary");
                            if (dragSheet != null) {
                                Logger.d("update drawer header background color!");

                                // Once the drawer exists, each primary colour emission repaints
                                // the header background view q3.
                                ImageView background = dragSheet.getHeaderView().findViewById(R.id.q3);
                                if (background != null) {
                                    background.setImageDrawable(new ColorDrawable(primaryColor));
                                }
                            } else {
                                // This branch runs on every primary-colour emission while
                                // drawerView is still null, so the SDK start is guarded by
                                // sdkInitializing and initDrawer may run more than once.
                                if (!sdkInitializing) {
                                    // This call does not check AdSwitch, unlike the call in
                                    // onCreate.
                                    initMoPubSdk();
                                }
                                initDrawer();
                            }
                        }));
    }

    /**
     * Hides the fab while scrolling down and shows it again when scrolling up, with the menu items
     * fading back in afterwards.
     */
    private void setupSlidingLayout() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    // Stops before the last child. For example, with four children only indices 0
                    // to 2 become transparent, and the last child keeps its alpha.
                    for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                        fabMenu.getChildAt(i).setAlpha(0);
                    }
                    fab.hide();
                    if (handler != null) {
                        // Removes every pending copy of fadeInRunnable, so a fade-in queued by an
                        // earlier upward scroll cannot show the items during this scroll down.
                        handler.removeCallbacks(fadeInRunnable);
                    }
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    if (!isMultiSelect) {
                        fab.show();
                    }

                    if (handler == null) {
                        handler = new Handler();
                    }

                    // Fades the menu items back in once the list has stopped scrolling
                    if (fadeInRunnable == null) {
                        fadeInRunnable = () -> {
                            // Visibility 0 is View.VISIBLE, and scroll state 0 is idle. The items
                            // become opaque again only when the fab is shown and the list has
                            // stopped.
                            if (fab.getVisibility() == 0) {
                                for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                                    if (fab.getVisibility() == View.VISIBLE && mRecyclerView.getScrollState() == 0) {
                                        fabMenu.getChildAt(i).setAlpha(1);
                                    }
                                }
                            }
                        };
                    }

                    // Each upward scroll event while the fab is hidden queues one more copy. The
                    // copies are harmless because each one only sets alpha to 1.
                    handler.postDelayed(fadeInRunnable, 500);
                }
            }
        });
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        // Without a stored mode the grid (2) is used in day mode and the list (1) in night mode.
        int viewMode = PreferenceUtils.getInt(
                "view_mode_safe_box", !AppUtils.isNightModeOn() ? 2 : 1);
        layoutManager = new WrapContentGridLayoutManager(this, viewMode);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        // The load animation must be set before the adapter is attached so that the first items
        // animate.
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        setupSlidingLayout();
        // Listeners go on after the adapter is attached because they are registered on the adapter
        // itself.
        setItemListeners();
    }

    /**
     * Updates only the texts of the drawer header from the cached currentUser. The avatar is left
     * to the AvatarUpdatedEvent handler.
     */
    private void refreshHeaderTexts() {
        TextView subtitle = dragSheet.getHeaderView().findViewById(R.id.q5);
        if (subtitle != null) {
            subtitle.setText(getVipLabel());
        }

        TextView title = dragSheet.getHeaderView().findViewById(R.id.q6);
        if (title != null) {
            title.setText(getDisplayName());
        }
    }

    /**
     * Builds the five-icon star row for showReputationDialog. Tapping icon n stores n in
     * clickCount, shows eu on the first n icons and et on the rest, and enables the positive
     * button of alertDialog. For example, tapping the third gives clickCount 3 and the icons eu,
     * eu, eu, et, et.
     */
    private View buildViewModePicker() {
        View view = getLayoutInflater().inflate(R.layout.e1, null);
        ImageView view1 = view.findViewById(R.id.a0z);
        ImageView view2 = view.findViewById(R.id.a10);
        ImageView view3 = view.findViewById(R.id.a11);
        ImageView view4 = view.findViewById(R.id.a12);
        ImageView view5 = view.findViewById(R.id.a13);

        view1.setOnClickListener(v -> {
            clickCount = 1;
            view1.setImageResource(R.mipmap.eu);
            view2.setImageResource(R.mipmap.et);
            view3.setImageResource(R.mipmap.et);
            view4.setImageResource(R.mipmap.et);
            view5.setImageResource(R.mipmap.et);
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

        // The positive button resets the settings through resetSettings. The dialog cannot be
        // cancelled, so this button is the only way out.
        DialogInterface.OnClickListener positiveListener = (dialog1, which) -> resetSettings();
        dialog.setPositiveButton(R.string.a9q, positiveListener);

        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Used both when external storage is missing on resume and after the share prompt is accepted.
     * The e6 layout is inflated inside the dialog below the message.
     */
    private void showInfoDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.a_s);
        dialog.setMessage(R.string.a88);
        dialog.setView(R.layout.e6);
        dialog.setPositiveButton(R.string.a65, null);
        dialog.setCancelable(Boolean.FALSE);
        dialog.show();
    }

    private void setItemListeners() {
        // A tap on a child view and a long press both open the options dialog through
        // onItemClicked.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemClicked(adapter, position);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            SafeBox item;
            // The cast to SafeBox is guarded, so a non-box item at that position is logged and
            // ignored.
            try {
                item = (SafeBox) adapter.getItem(position);
            } catch (Exception e) {
                Logger.d(e.toString());
                return;
            }
            if (item == null) return;
            Logger.d("position: " + position + " ,item：" + item.toString());
            // isSafeBox is cleared before openDecryptFiles runs.
            isSafeBox = false;
            openDecryptFiles(view, item);

        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            return onItemClicked(adapter, position);
        });

    }

    /**
     * One-time share prompt. Both buttons store "share_files_prompt", which onResume needs before
     * it runs the reputation, theme, anti-lost and free update checks. Accepting also shows the
     * info dialog.
     */
    private void initShareHeader() {
        appLockHeaderView = getLayoutInflater().inflate(R.layout.fd, (ViewGroup) mRecyclerView.getParent(), Boolean.FALSE);
        TextView allow = appLockHeaderView.findViewById(R.id.a45);
        TextView deny = appLockHeaderView.findViewById(R.id.t6);

        allow.setTextColor(textColor);
        deny.setTextColor(textColor);
        allow.setOnClickListener(v -> {
            hideHeader();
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

        // Once the SDK is ready, the first use marker is cleared and the banner loaded. This
        // callback is the only place that loads the banner.
        MoPub.initializeSdk(this, sdkConfiguration, () -> {
            Logger.d("onInitializationFinished");
            if (PreferenceUtils.getBoolean("first_use", true)) {
                Logger.d("FIRST_USE");
                PreferenceUtils.putBoolean("first_use", false);
            }
            loadBannerAd();
        });
        // Runs right after initializeSdk is called and before its completion callback, so the flag
        // is already false when the banner loads.
        sdkInitializing = false;
    }

    /**
     * The drawer does not swipe open or close on outside touch, so it opens only from the home
     * button. The account header is added only outside multi-select, which shifts the item
     * positions by one.
     */
    private void initDrawer() {
        DrawerViewBuilder builder = new DrawerViewBuilder();
        builder.setActivity(this);
        builder.setTag(toolbar);
        builder.setCloseOnTouch(false);
        builder.setSwipeable(false);
        builder.setMenuItems(buildMenuItems());
        builder.setOnItemSelectedListener((view, position, object) -> {
            onDrawerItemSelected(position,object);
            return true;
        });
        builder.setDrawerListener(new DrawerView.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Logger.d();
                // Opening the drawer ends select mode in the recycler bin and notes fragments, so
                // no selection stays active behind the drawer.
                if (getRecyclerBinFragment()!=null&&getRecyclerBinFragment().selectMode){
                    getRecyclerBinFragment().exitSelectMode();
                }
                if (getNoteFragment()!=null&&getNoteFragment().selectMode){
                    getNoteFragment().exitSelectMode();
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Logger.d();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (fabMenu!=null){
                    // Fades the fab menu as the drawer slides. An offset of 0.25 gives alpha 0.75,
                    // and a fully open drawer gives 0.
                    fabMenu.setAlpha(1-slideOffset);
                }
            }
        });

        if (!isMultiSelect) {
            builder.setHeader(createAccountDialog());
        }
        dragSheet = builder.build();

    }

    /**
     * Reacts only when fingerprint unlock for the fake icon is turned off. With it turned on,
     * nothing happens here.
     */
    private void checkFingerprintUnlock() {
        boolean unlockWithFingerprint = PreferenceUtils.getBoolean("allow_fingerprint_unlock_fake", false);
        if (!unlockWithFingerprint) {
            onFingerprintUnlockDisabled();
        }

    }

    /**
     * Long-press unlocking is turned off and so is the fingerprint, so the press leaves the screen
     * as it is.
     */
    private void onFingerprintUnlockDisabled() {
        Logger.d("long press unlock is prohibited");
    }

    /**
     * Opened from the premium fake icon settings: that screen turns the premium fake icon on when
     * it receives the event, which is posted only for a premium user; anyone else gets the VIP
     * dialog.
     */
    private void openFakeIconPremium(boolean open) {
        // Premium means any of three things: a VIP account, "remove_ads" or "use_premium_feature".
        // Calls with open set to false do nothing.
        if (open && (AppUtils.isVipUser() || PreferenceUtils.getBoolean("remove_ads", false) || PreferenceUtils.getBoolean("use_premium_feature", false))) {
            EventBus.getDefault().post(new FakeIconPremiumEvent());
        } else if (open) {
            showVipDialog();
        }
    }

    /**
     * Switches between grid and list, saves the choice, and rebinds all rows. A span of 2 becomes
     * 1, and any other span becomes 2.
     */
    private void toggleViewMode() {
        int oldSpanCount = layoutManager.getSpanCount();

        // The header is dropped together with its blocking flags before the switch, so the next
        // resume may offer prompts again.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            headerInitialized = false;
            dialogShowing = false;
        }
        if (oldSpanCount==2){
            layoutManager.setSpanCount(1);
            PreferenceUtils.putInt("view_mode_safe_box",1);
            // List mode adds the spacing decoration and gives each box item type 1. Grid mode
            // removes the decoration and uses type 0.
            refreshViewModeHeader();
            setItemTypes(adapter.getData(),1);
        }else {
            layoutManager.setSpanCount(2);
            PreferenceUtils.putInt("view_mode_safe_box",2);
            removeDecoration();
            setItemTypes(adapter.getData(),0);
        }
        adapter.removeAllHeaderView();
        try {
            // If the range update throws, a full data refresh is used instead.
            adapter.notifyItemRangeChanged(0,adapter.getItemCount());
        }catch (Exception e){
            adapter.notifyDataSetChanged();
        }
        // Rebuilds the menu so that the view mode item's title matches the new span.
        invalidateOptionsMenu();
    }

    /**
     * Option index 2 of the folder menu. It reads the files of safeBox on the I/O scheduler, then
     * hands them to the encrypt mode dialog on the main thread.
     */
    private void reloadFileList() {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> folders=SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(folders);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> foldersBeans) {
                selectedFiles = foldersBeans;
                showEncryptModeDialog(false);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this, toolbar,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * Option index 0, rename. buildReputationDialog shows the dialog before returning it, which
     * getButton needs, and setRenameButtonListener then replaces the positive action so that bad
     * input keeps the dialog open.
     */
    private void showCreateFolderDialog() {
        View nameView = getLayoutInflater().inflate(R.layout.e2, null);
        TextInputEditText nameEdit = nameView.findViewById(R.id.xd);
        nameEdit.setText(safeBox.getFolderName());
        setRenameButtonListener(nameEdit, buildReputationDialog(nameView), safeBox);
        KeyboardUtils.showSoftInput(nameEdit);
    }

    /**
     * Option index 3. It loads the box's files and opens the safe box picker with them as the
     * selection, after setting currentFolder to the source box.
     */
    private void loadFolderContents() {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> files=SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> folders) {
                currentFolder = safeBox.getFolderName();
                selectedFiles = folders;
                showSafeBoxPicker(true,selectedFiles,null);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this,toolbar,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });

    }

    /**
     * Levels above 5 only post EventMessage. Otherwise the account is marked "invalid_account" and
     * downgraded through processAccountExpired.
     */
    private void verifyAccountLevel() {
        Logger.w("invalid order");
        int level = currentUser.getValidAccountLevel();
        if (level > 5) {
            EventBus.getDefault().post(new EventMessage());
            return;
        }
        PreferenceUtils.putBoolean("invalid_account", true);
        processAccountExpired(currentUser);
    }

    /**
     * Option index 1, delete box. With one box or fewer the delete is refused with a snackbar. A
     * box with no files is removed without a dialog, and any other box is confirmed first.
     */
    private void showRecycleBinDialog() {
        if (adapter!=null&&adapter.getData().size()<=1){
            ToastUtils3.showSnackbar(this,toolbar,getString(R.string.zj));
            return;
        }
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> files=SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(files);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);
                showLoading();
            }

            @Override
            public void onNext(List<FileInfo> files) {
                selectedFiles=files;
                if (selectedFiles.size()==0){
                    removeItem();
                    adapter.notifyDataSetChanged();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SafeBoxActivity.this);
                builder.setTitle(R.string.k8);
                builder.setMessage(R.string.a9z);
                builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
                    // With the recycler bin on, the files are moved there through
                    // countFilesInFolder, which also removes the box. With it off, the files are
                    // deleted permanently.
                    boolean recyclerBin = PreferenceUtils.getBoolean("recycler_bin", true);
                    if (recyclerBin) {
                        // Counts the box's files plus what is already in the recycler bin. For
                        // example, 2500 + 600 = 3100 is over the limit and asks to open the
                        // permanent delete instead. Exactly 3000 is allowed.
                        long count = selectedFiles.size() + SafeDataManager.getInstance().countRecyclerBinFileInfos();
                        if (count > 3000) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SafeBoxActivity.this);
                            builder1.setTitle(R.string.acd);
                            builder1.setMessage(R.string.a4t);
                            builder1.setPositiveButton(R.string.a9q, (dialog1, which1) -> {
                                deleteSelectedFiles();
                            });
                            builder1.setNegativeButton(R.string.g2, null);
                            builder1.create().show();
                        } else {
                            countFilesInFolder("recycler_bin", true);
                        }

                    } else {
                        deleteSelectedFiles();
                    }
                    // Runs right after the asynchronous work has started, not when it completes.
                    adapter.notifyDataSetChanged();
                });
                builder.setNegativeButton(R.string.g2, null);
                builder.create().show();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils3.showSnackbar(SafeBoxActivity.this,toolbar,e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });

    }

    private String getDisplayName() {
        String displayName;
        if (currentUser != null) {
            if (currentUser.getUsername().equals(currentUser.getEmail())) {
                displayName = currentUser.getEmail().split("@")[0];
            } else {
                displayName = currentUser.getUsername();
            }
        } else {
            displayName = getString(R.string.yx);
        }
        return displayName;
    }

    /**
     * The recycler bin sits at position 1 in the two-item multi-select drawer and at 6 in the full
     * drawer. The result is null until that tab has been opened.
     */
    private RecyclerBinFragment getRecyclerBinFragment() {
        if (isMultiSelect){
            return (RecyclerBinFragment) fragmentCache.get(1);
        } else {
            return (RecyclerBinFragment) fragmentCache.get(6);
        }
    }

    /**
     * Blocking OkHttp call, run inside the Observable in checkPromotion. Any exception, including
     * a missing body or bad JSON, is logged and returns null.
     */
    private PromotionChina fetchPromotionInfo() {
        final String SERVER_PROMOTION_URL = "https://promo.example/resources/raw/master/discount_info.md";
        Request request = new Request.Builder().url(SERVER_PROMOTION_URL).build();
        try {
            Response response = ImageDownloader.getHttpClient().newCall(request).execute();
            String json = response.body().string();
            Logger.d(json);
            PromotionChina promotionVIP = new Gson().fromJson(json, PromotionChina.class);
            return promotionVIP;
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    /**
     * Notes is position 3 in both full drawer layouts. The multi-select drawer never caches a
     * fragment at 3.
     */
    private NoteFragment getNoteFragment() {
        return (NoteFragment) fragmentCache.get(3);
    }

    // Downloads the domain configuration and parses it; returns null on any failure
    private Domain fetchDomain() {
        // Blocking call, run inside the Observable in checkDomain.
        String url = "https://gitee.com/example-owner/resources/raw/master/domain.md";
        Request request = new Request.Builder().url(url).build();
        try {
            String domainStr = ImageDownloader.getHttpClient().newCall(request)
                    .execute().body().string();
            Logger.d(domainStr);
            Gson gson = new Gson();
            return gson.fromJson(domainStr, Domain.class);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
    }

    /**
     * Maps the stored default tab: 0 is files, 1 the browser, 2 notes, 3 the hidden apps fragment
     * chosen by getHideAppFragmentClass, and 4 app lock. Any other value falls back to
     * FileFragment.
     */
    private Class getDefaultFragmentClass() {
        int fragment = PreferenceUtils.getInt("default_fragment", 0);
        return fragment == 0 ? FileFragment.class
                : fragment == 1 ? BrowserFragment.class
                : fragment == 2 ? NoteFragment.class
                : fragment == 3 ? getHideAppFragmentClass()
                : fragment == 4 ? AppLockFragment.class
                : FileFragment.class;
    }

    /**
     * decodeFile returns null when the avatar file is missing or unreadable. After cropping, a
     * null result is replaced by the bundled default avatar.
     */
    private Bitmap loadCoverBitmap() {
        Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getAvatarPath());
        bitmap = DbUtils.cropBitmap(bitmap);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dc);
        }
        return bitmap;
    }

    private Class getHideAppFragmentClass() {
        if (hideSortModeDrag) {
            return AppHideSortModeFragment.class;
        } else {
            return AppHideFragment.class;
        }
    }

    /**
     * Maps the VIP level to a label: 1 gives bo, 2 gives vg, 3 gives vh and -1 gives a3u. Levels
     * -2, 0 and any unknown value give q1, and a signed-out user gets hb.
     */
    private String getVipLabel() {
        if (currentUser == null) {
            return getString(R.string.hb);
        }
        int vipLevel = currentUser.getVipLevel();
        switch (vipLevel) {
            case -2:
            case 0:
            default:
                return getString(R.string.q1);
            case 1:
                return getString(R.string.bo);
            case 2:
                return getString(R.string.vg);
            case 3:
                return getString(R.string.vh);
            case -1:
                return getString(R.string.a3u);
        }
    }

    /**
     * Permanently deletes every file of selectedFiles on the I/O scheduler: the encrypted file on
     * disk if it exists, then its database record. It counts how many records were deleted.
     */
    private void deleteSelectedFiles() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int deletedCount = 0;
            // One try covers the whole loop, so an exception stops it and the partial count is
            // still emitted. For example, if the third file fails, 2 is reported and the box is
            // still removed.
            try {
                for (FileInfo file : selectedFiles) {
                    File encryptFile = new File(file.getEncryptPath());
                    if (encryptFile.exists()) {
                        boolean delete = encryptFile.delete();
                        Logger.d("delete encrypt file" + encryptFile.getName()
                                + " is success: " + delete);
                    }
                    SafeDataManager.getInstance().deleteFileInfo(file.getId());
                    deletedCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onNext(deletedCount);
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        showProgressWithMessage(getString(R.string.a40));
                    }

                    @Override
                    public void onNext(Integer count) {
                        // Removes the box at selectedPosition, then shows kj for exactly one file
                        // and kg with the count otherwise.
                        removeItem();
                        ToastUtils3.show(count == 1
                                ? getString(R.string.kj)
                                : getString(R.string.kg, count));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Builds the drawer's account header with one item. Signed out, it shows fixed strings and the
     * default avatar; signed in, it shows the display name, the VIP label and the avatar bitmap. A
     * click opens account info or the welcome screen.
     */
    private AccountDialog createAccountDialog() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        DialogItem[] items = new DialogItem[1];
        Bitmap coverBitmap = loadCoverBitmap();
        Drawable defaultAvatar = getResources().getDrawable(R.mipmap.dc);
        if (currentUser == null) {
            DialogHeaderItem item = new DialogHeaderItem();
            items[0] = item;
            item.setTitle(R.string.yx);
            item.setSubtitle(R.string.hb);
            item.setIcon(defaultAvatar);
        } else {
            DialogHeaderItem item = new DialogHeaderItem();
            items[0] = item;
            item.setTitle(getDisplayName());
            item.setSubtitle(getVipLabel());
            item.setIcon(coverBitmap);
        }

        DialogBuilder builder = new DialogBuilder();
        builder.setActivity(this);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.setHeaderBackground(new ColorDrawable(
                PreferenceUtils.getInt("primary_color",
                        getResources().getColor(R.color.d5))));
        builder.setItems(items);
        builder.setOnItemClickListener((view, item, isLongClick) -> {
            Logger.d();
            // The user is read again at click time, so a login or logout after the drawer was
            // built opens the right screen.
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            if (currentUser != null) {
                openActivity(AccountInfoActivity.class);
            } else {
                openActivity(WelcomeActivity.class);
            }
            return true;
        });
        return builder.build();
    }

    /**
     * Returns one of five item sets. Multi-select gets Files and Recycle Bin only. The full sets
     * put the account header at position 0, items 1 to 6 at positions 1 to 6 and a divider at 7,
     * and these positions line up with the cases in onDrawerItemSelected.
     */
    private TabSelectListener[] buildMenuItems() {
        // Each tab icon is tinted with the stored accent through SRC_ATOP, which keeps the icon's
        // shape and replaces its colour.
        int accent = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        Drawable d1 = getResources().getDrawable(R.mipmap.cm);
        d1.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d2 = getResources().getDrawable(R.mipmap.c_);
        d2.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d3 = getResources().getDrawable(R.mipmap.cb);
        d3.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d4 = getResources().getDrawable(R.mipmap.cd);
        d4.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d5 = getResources().getDrawable(R.mipmap.ci);
        d5.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d6 = getResources().getDrawable(R.mipmap.ck);
        d6.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        boolean nightMode = AppUtils.isNightModeOn();

        // 判断是否是多选状态
        if (!isMultiSelect) {
            // The premium fake icon layout has no recommendation item, so the ids below the
            // divider move up one position. For example, Settings is at position 8 here and at 9
            // in the normal layout.
            if (adsReady) {
                // 判断账户会员等级是否为 2 或 3
                if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                    // VIP levels 2 and 3 get no trailing divider or upgrade entry.
                    return new TabSelectListener[] { 
                    		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                            new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                            new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                            new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                            new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                            new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                            new DividerItem(),
                            new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                            new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                                // The night mode switch stores "night_mode" and posts
                                // AppListChangedEvent, and this activity's handler re-applies the
                                // box list on that event.
                                @Override
                                public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                    PreferenceUtils.putBoolean("night_mode", isChecked);
                                    EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                                }
                            }).setCheckable(false) };
                }
                return new TabSelectListener[] { 
                		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                        new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                        new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                        new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                        new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                        new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                        new DividerItem(),
                        new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                        new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                PreferenceUtils.putBoolean("night_mode", isChecked);
                                EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                            }
                        }).setCheckable(false), new DividerItem(),
                        new DrawerItem().setId(MENU_ID_TERTIARY).setTitle(R.string.aba).setIcon(R.mipmap.co).setCheckable(false) };
            } else {
                // 判断账户会员等级是否为 2 或 3
                if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                    return new TabSelectListener[] { 
                    		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                            new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                            new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                            new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                            new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                            new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                            new DividerItem(),
                            new DrawerItem().setId(8L).setTitle(R.string.x2).setIcon(R.mipmap.cf).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                            new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                    PreferenceUtils.putBoolean("night_mode", isChecked);
                                    EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                                }
                            }).setCheckable(false) };
                }
                // The normal full layout puts item 8 at position 8, the ids MENU_ID_PRIMARY and
                // MENU_ID_SECONDARY at 9 and 10, the switch at 11, a divider at 12 and the upgrade
                // entry at 13, matching the cases in onDrawerItemSelected.
                return new TabSelectListener[] { 
                		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                        new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                        new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                        new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                        new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                        new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                        new DividerItem(),
                        new DrawerItem().setId(8L).setTitle(R.string.x2).setIcon(R.mipmap.cf).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                        new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                PreferenceUtils.putBoolean("night_mode", isChecked);
                                EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                            }
                        }).setCheckable(false),
                        new DividerItem(),
                        new DrawerItem().setId(MENU_ID_TERTIARY).setTitle(R.string.aba).setIcon(R.mipmap.co).setCheckable(false) };
            }
        } else {
            // 多选状态下只显示两项
            return new TabSelectListener[] { 
            		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                    new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6) };
        }
    }

    /**
     * Refreshes the cache from Bmob before answering, so a login that happened after the last read
     * counts as signed in.
     */
    private boolean isCurrentUserNull() {
        if (currentUser == null) {currentUser = BmobUser.getCurrentUser(MyUser.class);}

        return currentUser == null;
    }

    /**
     * Re-validates a paid account. Signed-out users and free users are skipped.
     */
    private void checkAccountValidity() {
        if (currentUser == null) return;
        if (isFreeUser()) return;
        // Branch for a paid user without an order id whose level is not -1. Once a re-login has
        // stored "update_account", the account level decides the next step; otherwise a silent
        // re-login is tried.
        if (currentUser.getVipLevel() != -1 && TextUtils.isEmpty(currentUser.getOrderId())) {
            if (PreferenceUtils.getBoolean("update_account", false)) {
                if (currentUser.getValidAccountLevel() >= 5) {EventBus.getDefault().post(new EventMessage());return;}
                // Accounts with a valid account level above 1 use 0.1 as the frequency value, and
                // the rest use 1. For example, level 3 uses 0.1 and level 1 uses 1.
                float importance=currentUser.getValidAccountLevel() > 1? 0.1f:1f;
                if (!AdFrequencyHelper.isDue("last_check_invalid_account", importance)) return;

                verifyAccountLevel();

            } else {
                if (!NetUtils.isNetworkAvailable()) return;
                // Silent re-login with the stored credentials. On success "update_account" is
                // stored, so the next resume takes the verify branch.
                BmobUser.loginByAccount(PreferenceUtils.getString("account_name", ""),
                        PreferenceUtils.getString("account_password", ""), new LogInListener<MyUser>() {
                            @Override
                            public void done(MyUser user, BmobException e) {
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
            // Users with an order id, or at level -1, are processed only when the order id passes
            // AppUtils.isValidOrderId and the account was already marked invalid.
            if (!AppUtils.isValidOrderId(currentUser.getOrderId())) return;
            boolean invalidAccount = PreferenceUtils.getBoolean("invalid_account", false);
            if (invalidAccount) {
                processAccountExpired(currentUser);
            }
        }
    }

    private void checkIntruderPrompt() {
        // Calls resetSettings on every resume for members whose level is 1 or higher with a valid
        // account level of at least 3, or whose getF is positive.
        boolean canSkipIntruderPrompt = currentUser != null && ((currentUser.getVipLevel() >= 1 && currentUser.getValidAccountLevel() >= 3) || currentUser.getF() > 0);
        if (canSkipIntruderPrompt) {resetSettings();}

        // The tip needs the normal screen, no header or dialog already showing, and a pending
        // "new_intruder" flag.
        if (isMultiSelect || headerInitialized || dialogShowing) return;

        boolean isNewIntruder = PreferenceUtils.getBoolean("new_intruder", false);
        if (!isNewIntruder) return;

        showIntruderTip();
    }

    private void checkSharePrompt() {
        if (headerInitialized || dialogShowing) return;

        boolean sharePromptIgnored = PreferenceUtils.getBoolean("share_files_prompt", false);
        if (sharePromptIgnored) return;

        // Needs at least 1 in lastClickTime, which checkBargainSalePrompt sets earlier in the same
        // resume.
        if (lastClickTime < 1) return;

        initShareHeader();
    }

    private void checkReputationPrompt() {
        if (headerInitialized || dialogShowing) return;
        // importance counts how often the automatic prompt was declined, because the negative
        // button raises it only for automatic prompts.
        int importance = PreferenceUtils.getInt("give_reputation_dialog_appear_times", 0);

        boolean shouldRemindUser = !PreferenceUtils.getBoolean("gave_reputation", false)
                && importance <= 2
                && NetUtils.isNetworkAvailable();
        if (!shouldRemindUser || lastClickTime < 3) return;

        // The frequency value grows with each decline: 0 the first time, then 15 and 30. A third
        // decline raises the count to 3, and the prompt stops.
        if (!AdFrequencyHelper.isDue("last_check_give_reputation", 15 * importance)) return;

        showReputationDialog(true);
    }

    private void checkColorfulThemePrompt() {
        if (headerInitialized || dialogShowing) return;
        boolean hasIgnoredColorfulThemePromptBefore = PreferenceUtils.getBoolean("colorful_theme_prompt", false);
        if (hasIgnoredColorfulThemePromptBefore) return;
        if (lastClickTime < 1) return;

        addColorfulThemeHeader();
    }

    private void checkBargainSalePrompt() {
        // Only non-members see the bargain offer. Users at levels 1 to 3 are skipped before
        // lastClickTime is updated.
        if (currentUser != null && (currentUser.getVipLevel() == 1 || currentUser.getVipLevel() == 2 || currentUser.getVipLevel() == 3))
            return;

        int importance = PreferenceUtils.getInt("now_bargain_sale_notification_times2", 0);
        // At most two offers, counted in "now_bargain_sale_notification_times2". A count above 1
        // stops the check.
        if (importance > 1) return;
        if (!NetUtils.isNetworkAvailable()) return;

        lastClickTime = getDaysSinceStart();
        // Needs 22 or more in lastClickTime.
        if (lastClickTime < 22)  return;
        // The frequency value is 0 for the first offer and 22 for the second.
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
        // The app lock header is offered when app lock is in use but its accessibility service is
        // off.
        if (!AccessibilityUtils.isServiceEnabled(this) && PreferenceUtils.getBoolean("app_lock_using", false)) {
            if (headerInitialized) return;
            appLockHeaderView = getLayoutInflater().inflate(R.layout.f3, (ViewGroup) mRecyclerView.getParent(), false);

            appLockHeaderView.findViewById(R.id.xm).setOnClickListener(view -> {
                adapter.removeAllHeaderView();
                headerInitialized = false;
                AccessibilityUtils.openServiceSettings(this);
                // Opens the system accessibility settings, then 500 ms later starts the guide
                // activity over them with no transition animation.
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(this, AccessibilityGuideActivity.class));
                    overridePendingTransition(0, 0);
                }, 500);

            });

            appLockHeaderView.findViewById(R.id.fa).setOnClickListener(view -> {
                adapter.removeAllHeaderView();
                headerInitialized = false;
            });
            // Attached directly rather than through showHeader, so the fab is left as it is.
            // dialogShowing is cleared so that checks after this one see only the header.
            adapter.setHeaderView(appLockHeaderView);
            headerInitialized = true;
            dialogShowing = false;
            mRecyclerView.scrollToPosition(0);
        } else if(headerInitialized){
            headerInitialized=false;
        }
    }

    private void checkFreeUpdatePrompt() {
        if (headerInitialized || dialogShowing) return;

        boolean hasIgnoredFreeUpdatePromptBefore = PreferenceUtils.getBoolean("free_update_prompt", false);
        if (hasIgnoredFreeUpdatePromptBefore) return;
        // Only free users who are online and have a lastClickTime of at least 1 get the free
        // update header.
        if (!isFreeUser() || !NetUtils.isNetworkAvailable() || lastClickTime < 1) {
            return;
        }
        addUpdatePromptView();
    }

    private void ensureRecyclerBin() {
        // Skipped in multi-select mode and once recyclerBinChecked is set.
        if (isMultiSelect || recyclerBinChecked) return;
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            List<SafeBox> list = SafeDataManager.getInstance().getAllSafeBoxes();
            boolean emptyListOrNoRecyclerBin = list == null || list.size() <= 0;
            // When there are no boxes at all and no "recycler_bin" folder exists, a recycler bin
            // box is created. Its sort index of -1 puts it before boxes with higher indexes.
            if (emptyListOrNoRecyclerBin && !SafeDataManager.getInstance().hasSafeBoxFolder("recycler_bin")) {
                SafeBox safeBox = new SafeBox();
                safeBox.setAccount(AppUtils.getDeviceInfo());
                safeBox.setMockSpace(isMultiSelect);
                safeBox.setFolderName("recycler_bin");
                safeBox.setSortIndex(-1);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            // Emits whether the list was empty, even when the recycler bin already existed, so the
            // lost files dialog follows any empty load.
            emitter.onNext(emptyListOrNoRecyclerBin);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);

            }

            @Override
            public void onNext(Boolean isEmpty) {
                // Offers the lost files finder when the box list came back empty and the screen is
                // still open.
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

    /**
     * Checks whether a level -1 or level 1 account has expired, with an offline timeout and an
     * online check of the end time.
     */
    private void checkAccountExpired() {
        if (isCurrentUserNull()) {
            return;
        }
        if (-1 != currentUser.getVipLevel() && 1 != currentUser.getVipLevel()) {
            return;
        }

        // Any progress dialog still showing is closed before the checks that may open dialogs or
        // headers.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // An account already marked expired goes straight to checkAccountStatus.
        if (PreferenceUtils.getBoolean("account_process_expired", false)) {
            checkAccountStatus();
            return;
        }

        if (!NetUtils.isNetworkAvailable()) {
            // The first offline check only records the time and returns.
            long lastSaveTime = PreferenceUtils.getLong("last_check_account_expired_no_network", 0L);
            if (0 == lastSaveTime) {
                PreferenceUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                return;
            } else {
                // differ is milliseconds since the first offline check. The limit 3 * 24 * 60 * 60
                // * 1000 is 259200000, which fits in an int, so the product does not overflow.
                long differ = System.currentTimeMillis() - lastSaveTime;
                if (differ > 0) {
                    Logger.i("last check account expired differ: " + differ / (60 * 60 * 1000 * 24) + " days");
                    // expired offline for more than three days
                    if (differ > 3 * 24 * 60 * 60 * 1000) {
                        // After more than three days offline, the account is marked expired only
                        // if its VIP end time is already in the past.
                        if ((currentUser.getVipEndTime() - System.currentTimeMillis()) <= 0) {
                            PreferenceUtils.putBoolean("account_process_expired", true);
                            checkAccountStatus();
                        }
                    }
                } else {
                    // A negative or zero difference, as after the clock is set back, restarts the
                    // offline timer from now.
                    PreferenceUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                }
            }
            return;
        } else {
            // A connection clears the offline timer, so the three days count only continuous
            // offline checks.
            PreferenceUtils.putLong("last_check_account_expired_no_network", 0L);
        }

        // The network-based check below runs only when AdFrequencyHelper.isDue returns true
        // for this key.
        if (!AdFrequencyHelper.isDue("last_check_account_expired_time", 1.0F)) {
            return;
        }

        Observable.create((ObservableOnSubscribe<String>) e -> {
            // TimeUtils.checkExpireTime turns the VIP end time into a text on the I/O scheduler.
            String endTime = TimeUtils.checkExpireTime(currentUser.getVipEndTime());
            e.onNext(endTime);
            e.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String endTime) {
                // "-1" marks an expired account. Level -1 users whose text lacks the jg marker get
                // the email recovery tip.
                if ("-1".equals(endTime)) {
                    PreferenceUtils.putBoolean("account_process_expired", true);
                    checkAccountStatus();
                } else if (!isDecryptActivity && !dialogShowing
                        && -1 == currentUser.getVipLevel() && !endTime.contains(getString(R.string.jg))) {
                    showEmailRecoveryTip();
                } else if (1 == currentUser.getVipLevel() && endTime.contains(getString(R.string.jg))
                        && AdFrequencyHelper.isDue("last_check_advanced_account_about_to_expired", 3.0F)) {
                    // The number before the jg marker is parsed as remaining days. For example, 7
                    // shows the unlock tip, while 12 shows nothing because only 10 days or fewer
                    // count.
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
                registerListener(d);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Creates the list spacing once and adds it. toggleViewMode calls it when switching to the
     * list, and removeDecoration takes it off.
     */
    private void refreshViewModeHeader() {
        if (null == spacingDecoration) {
            spacingDecoration = new DividerDecoration(this, 1, 70);
        }
        mRecyclerView.addItemDecoration(spacingDecoration);
    }

    /**
     * Shows the rating dialog as an automatic prompt, so declining it counts toward the limit of
     * declines.
     */
    protected void refreshLayout() {
        showReputationDialog(true);
    }

    /**
     * Free update header. Both buttons store "free_update_prompt" so it is shown only once, and
     * the upgrade screen opens with "free_update_account".
     */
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

    /**
     * Acts only when AdSwitch reports that ads are off, as after the login and password events
     * that call it. It then hides and destroys the banner and the interstitial.
     */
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

    /**
     * Finds the banner view, sets its unit id from AdUnitConfig and starts loading. The listener
     * is attached after loadAd.
     */
    protected void loadBannerAd() {
        if (AdSwitch.isAdEnabled()) {
            adView = findViewById(R.id.dr);
            adView.setAdUnitId(AdUnitConfig.getBannerAdUnitId());
            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    Logger.v("onBannerLoaded");
                    // The banner becomes visible only on a screen that is still open, with ads
                    // still allowed and sdkInitializing false.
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
                    // Clicks are reported to AdUnitConfig.
                    AdUnitConfig.onAdClicked();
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

    /**
     * Leaves the fake icon screen. After a full exit it restarts from the splash screen. When
     * locked with open unlock on, it shows the gesture or number lock with
     * "extra_return_to_running_activity". Otherwise it goes to the home screen, and it always
     * finishes this activity.
     */
    public void navigateOnExit() {

        if (PreferenceUtils.getBoolean("exit_app", false)) {
            PreferenceUtils.putBoolean("exit_app", false);
            startActivity(new Intent(SafeBoxActivity.this, SplashActivity.class));
        } else {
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
                AppUtils.goToHome(this);
            }
        }

        finish();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DataChangedEvent event) {
		// Runs on the main thread and reloads through the presenter, which answers in
		// onSafeBoxesLoaded.
		encryptor.reloadSafeBoxes();
	}

	/**
	 * Shows the dialog immediately and returns it. Its positive button first gets a null listener,
	 * and the caller replaces that listener so invalid input does not close the dialog.
	 */
	private AlertDialog buildReputationDialog(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.a52);
		builder.setView(view);
		builder.setPositiveButton(R.string.a9q, null);
		builder.setNegativeButton(R.string.g2, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * The positive button stays disabled at half alpha until a star is tapped.
	 */
	private void showReputationDialog(final boolean onCreate) {
		// clear initial click count
		clickCount = 0;

		View view = buildViewModePicker();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.a4h);
		builder.setMessage(R.string.a4i);
		builder.setView(view);
		builder.setPositiveButton(R.string.a_y, (dialog, which) -> {

			// Fewer than five stars stores "gave_reputation" after 500 ms, which ends the
			// automatic prompts; for example, 4 stars never opens the store. Five stars opens the
			// store but does not store the flag here.
			if (clickCount != 5) {
				ToastUtils.show(getString(R.string.a3d));
				new Handler().postDelayed(() -> {
					dialogShowing = false;
					PreferenceUtils.putBoolean("gave_reputation", true);
					ToastUtils.show(getString(R.string.a_e));
				}, 500L);

			} else {
				AppUtils.openMarketRatingIfAllowed(SafeBoxActivity.this, toolbar, false, false);
				ToastUtils.show(getString(R.string.a_f));
			}

		});

		builder.setNegativeButton(R.string.g2, (dialog, which) -> {

			// Only automatic prompts add to the decline count read by checkReputationPrompt.
			if (onCreate) {

				int showTimes = PreferenceUtils.getInt("give_reputation_dialog_appear_times", 0);

				PreferenceUtils.putInt("give_reputation_dialog_appear_times", showTimes + 1);
			}

		});
		// Clears dialogShowing on any dismissal, which lets the blocked prompt checks and update
		// tips run again.
		builder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> dialogShowing = false);
		builder.setCancelable(false);
		alertDialog = builder.show();

		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);

		// Set after show, so checks running in the same pass see the dialog as open.
		dialogShowing = true;
	}

    @Subscribe
    public void onEvent(PasswordChangedEvent event) {
        // No threadMode is given, so this runs on the posting thread. processAccountExpired posts
        // this event from its Bmob callback.
        updateDrawerHeader();
        destroyAds();
        if (event.isChanged()) {
            showSetupDialog();
        }
    }

    /**
     * Builds the bargain offer and keeps it in dialogHelper. The counter is raised when the dialog
     * is built, so each call uses up one of the two offers. A count of 0 selects the first text
     * and any other count the second.
     */
    private void showBargainSaleDialog(int nowBargainSaleNotificationTimes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.et));

        String message = nowBargainSaleNotificationTimes == 0 ?
                "为了感谢您的长期支持，我们特此为您提供终身享用会员 7 折特别优惠！" :
                "为了感谢您的长期支持，我们特此为您提供终身享用会员 6 折特别优惠！";
        builder.setMessage(message);

        builder.setPositiveButton(R.string.aba, (dialog, which) -> {
            Intent intent = new Intent(SafeBoxActivity.this, UpdateAccountActivity.class);
            intent.putExtra("extra_sale", true);
            intent.putExtra("extra_bargain_sale_appear_times", nowBargainSaleNotificationTimes);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.setCancelable(false);
        dialogHelper = builder.create();
        PreferenceUtils.putInt("now_bargain_sale_notification_times2", nowBargainSaleNotificationTimes + 1);
    }

    /**
     * Spotlights the toolbar's first child with a circle and a popup. A click on the highlight
     * dismisses the popup and replays the long press, which runs the fake icon screen's exit
     * handler.
     */
    private void showGetInPanel(boolean dismissOnTouch) {
        // Set highlight definition.
        Overlay.Callback callback = new Overlay.Callback();
        callback.setOnClick(v -> {
            Logger.d((Object) "highlight click");
            if (activePopup != null) {
                activePopup.dismiss();
            }
            // Long click the highlight view.
            toolbar.getChildAt(0).performLongClick();
        });
        Overlay overlay = callback.build();

        // Set tutorial.
        Tutorial tutorial = Tutorial.create();
        tutorial.show(toolbar.getChildAt(0), Spotlight.Shape.CIRCLE, overlay);
        tutorial.setClickable(false);
        int popupStyle = R.layout.f2;
        tutorial.setContent(popupStyle, new int[0]);
        tutorial.setOnReady((view, popup) -> activePopup = popup);

        // Guide builder.
        Guide builder = GuideBuilder.with(this);
        builder.setTag("get_in");
        builder.setDismissOnTouch(dismissOnTouch);
        builder.setTutorial(tutorial);

        // Show guide.
        builder.show();
    }

    /**
     * Recolours drawer items 1 to 6 with the new accent, using the same icons buildMenuItems gives
     * them. Items 1 and 6 exist in every layout, while 2 to 5 are absent in multi-select and so
     * are checked for null.
     */
    private void updateDrawerIconColor(Integer color) {
        if (dragSheet != null) {
            Logger.d("update drawer icon color!");
            Drawable home = getResources().getDrawable(R.mipmap.cm);
            home.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable trash = getResources().getDrawable(R.mipmap.cb);
            trash.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable folder = getResources().getDrawable(R.mipmap.c_);
            folder.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable locker = getResources().getDrawable(R.mipmap.cd);
            locker.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable setting = getResources().getDrawable(R.mipmap.ck);
            setting.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            Drawable password = getResources().getDrawable(R.mipmap.ci);
            password.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            DrawerItem homeView = (DrawerItem) dragSheet.getItem(1L);
            homeView.setIconColor(color);
            homeView.setIconDrawable(home);

            DrawerItem keyView = (DrawerItem) dragSheet.getItem(2L);
            if (keyView != null) {
                keyView.setIconColor(color);
                keyView.setIconDrawable(locker);
            }

            DrawerItem passwordView = (DrawerItem) dragSheet.getItem(3L);
            if (passwordView != null) {
                passwordView.setIconColor(color);
                passwordView.setIconDrawable(password);
            }

            DrawerItem trashView = (DrawerItem) dragSheet.getItem(4L);
            if (trashView != null) {
                trashView.setIconColor(color);
                trashView.setIconDrawable(trash);
            }

            DrawerItem recycleBinView = (DrawerItem) dragSheet.getItem(5L);
            if (recycleBinView != null) {
                recycleBinView.setIconColor(color);
                recycleBinView.setIconDrawable(folder);
            }

            DrawerItem settingView = (DrawerItem) dragSheet.getItem(6L);
            settingView.setIconColor(color);
            settingView.setIconDrawable(setting);

            dragSheet.updateItem(homeView);
            if (recycleBinView != null) {
                dragSheet.updateItem(recycleBinView);
            }
            if (trashView != null) {
                dragSheet.updateItem(trashView);
            }
            if (keyView != null) {
                dragSheet.updateItem(keyView);
            }
            dragSheet.updateItem(settingView);
        }
    }

    /**
     * Shows the remaining days in the bp string. Both buttons hide the header, and the first also
     * opens the upgrade screen.
     */
    private void showUnlockTip(int count) {
        LayoutInflater inflater = getLayoutInflater();
        appLockHeaderView = inflater.inflate(R.layout.f4, (ViewGroup) mRecyclerView.getParent(), false);
        final TextView tv = appLockHeaderView.findViewById(R.id.si);
        tv.setText(getString(R.string.bp, count));

        TextView setFakePwdTv = appLockHeaderView.findViewById(R.id.a1k);
        TextView cancelTv = appLockHeaderView.findViewById(R.id.te);
        setFakePwdTv.setTextColor(textColor);
        cancelTv.setTextColor(textColor);

        setFakePwdTv.setOnClickListener(v -> {
            hideHeader();

            openActivity(UpdateAccountActivity.class);
        });

        cancelTv.setOnClickListener(v -> {
            hideHeader();
        });
        showHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserLoginEvent event) {
        // Re-reads the user, refreshes the drawer texts and lets destroyAds remove the ads if they
        // are now switched off.
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        refreshHeaderTexts();
        destroyAds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountUpdatedEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        refreshHeaderTexts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdatedEvent event) {
        // Only the avatar view is refreshed, from the saved avatar file or the default.
        final ImageView avatarView = dragSheet.getHeaderView().findViewById(R.id.q4);
        if (avatarView != null) {
            avatarView.setImageBitmap(loadCoverBitmap());
        }
    }

    /**
     * Encrypts files into a folder. With process type 2, the default, encryptFiles is used and
     * picks or creates the box. Any other type goes straight to the encryptor with that type. If
     * no box matches the folder, nothing is encrypted.
     */
    private void encryptFilesToBox(List<FileInfo> fileInfos, String folder, List<String> tagNames) {
        final int type = PreferenceUtils.getInt("encrypt_file_process_type", 2);
        if (2 == type) {
            encryptFiles(fileInfos, folder, tagNames);
            return;
        }

        safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(folder);
        if (safeBox == null) {
            return;
        }

        currentFolder = safeBox.getFolderName();
        // Clears the base class's dialog reference before encrypting, as encryptIntoFolder does.
        super.alertDialog = null;

        encryptor.encryptFiles(fileInfos, currentFolder, null, false,
                type, false, tagNames);
    }

    /**
     * The neutral button stores the shown flag for this promotion id, while the negative button
     * does not, so a plain dismissal lets the same promotion appear on the next due check. Any
     * bargain offer that is showing is dismissed.
     */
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
            PreferenceUtils.putBoolean(PrefKeys.PROMOTION_SHOWN, true);
        });

        builder.show();

        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismiss();
        }
    }

    @Override
    @Subscribe
    public void onEvent(EncryptFileEvent event) {
        // Ignored while isSafeBox is false, which setItemListeners sets before opening the decrypt
        // screen.
        if (!isSafeBox) {
            return;
        }

        super.onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        Logger.d("event taskId:" + event.getTaskId());
        Logger.d("taskId: " + getTaskId());
        // Reloads only for events from this task, or for events marked for all tasks.
        if (event.getTaskId() == getTaskId() || event.isAll()) {
            encryptor.reloadSafeBoxes();
        }
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Update tip showing the version name. When the flag is true the close button is hidden and
     * the market button leaves the header in place, so a forced update cannot be dismissed.
     */
    protected void showMessageTip(String name, boolean isAccountNotExisted) {
        LayoutInflater inflater = getLayoutInflater();

        appLockHeaderView = inflater.inflate(R.layout.f7, (ViewGroup) mRecyclerView.getParent(), false);

        TextView attachRechargeView = appLockHeaderView.findViewById(R.id.a56);
        TextView closeBtnView = appLockHeaderView.findViewById(R.id.te);
        if (isAccountNotExisted) {
            closeBtnView.setVisibility(View.GONE);
        }

        final TextView tv = appLockHeaderView.findViewById(R.id.si);
        tv.setText(getString(R.string.py, name));

        attachRechargeView.setTextColor(textColor);
        closeBtnView.setTextColor(textColor);

        attachRechargeView.setOnClickListener(v -> {
            if (!isAccountNotExisted) {
                hideHeader();
            }

            AppUtils.openMarketOrBrowser(this);
        });

        closeBtnView.setOnClickListener(v -> {
            hideHeader();
        });
        showHeader();
    }

    @Subscribe
    public void onEvent(FreeUpdateEvent event) {
        // Re-runs the free update check, with the same header, dialog, network and day rules.
        checkFreeUpdatePrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipStateEvent event) {
        // Re-checks the account status through checkAccountStatus, then confirms with a toast.
        checkAccountStatus();
        ToastUtils.show(R.string.tk);
    }

    private void handleShareIntent(Intent intent) {
        // Files shared into the app arrive as "extra_file_infos". A null folder makes encryptFiles
        // open the safe box picker.
        ArrayList fileInfoList = intent.getParcelableArrayListExtra("extra_file_infos");
        if (fileInfoList != null) {
            Logger.i(" start process share files");
            encryptFilesToBox(fileInfoList, null, intent.getStringArrayListExtra("extra_folder_paths"));
        }
    }

    /**
     * 广告关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHideEvent adEvent) {
        if (adView != null) {
            // Hides the banner without destroying it.
            adView.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEvent(AppListChangedEvent event) {
        // Re-applies the adapter's current list, which re-stamps the item types and re-checks the
        // app lock header for the list layout.
        boxesChanged = true;
        onSafeBoxesLoaded(adapter.getData());
    }

    /**
     * Downgrades an expired account on the server. It sets the level to 0 and the end time to 0,
     * and raises the valid account level by one; for example, 2 becomes 3.
     */
    private void processAccountExpired(MyUser myUser) {
        checkReputationPrompt();
        MyUser temp = new MyUser(null);
        temp.setVipLevel(0);
        temp.setValidAccountLevel(myUser.getValidAccountLevel() + 1);
        temp.setVipEndTime(0L);
        // Only the changed fields are sent, through the partial user object temp and the objectId
        // of myUser.
        temp.update(myUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // On success the invalid flag is cleared, the confirmation shown and
                // PasswordChangedEvent posted. On failure only error code 206 shows a message.
                if (e == null) {
                    Logger.i("Process account expired success");
                    PreferenceUtils.putBoolean("invalid_account", false);
                    showConfirmDialog();
                    EventBus.getDefault().post(new PasswordChangedEvent());
                } else {
                    Logger.e("Process account expired failed:" + e.toString());
                    if (206 == e.getErrorCode()) {
                        showMessageDialog(getString(R.string.xl));
                    }
                }
                // In both outcomes, the cached user is re-read and the local copy of myUser is
                // updated to match the downgrade.
                currentUser = BmobUser.getCurrentUser(MyUser.class);
                myUser.setVipLevel(0);
                myUser.setValidAccountLevel(temp.getValidAccountLevel());
            }
        });

    }

    /**
     * Sets the field error and shakes the field for 700 ms.
     */
    private void showInputError(final TextInputEditText editText, String error) {
        editText.setError(error);
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(editText);
    }

    /**
     * Show correct content fragment
     *
     * @param position Position of the item clicked
     */
    private void selectFragment(int position, TabSelectListener iDrawerItem) {
        // The drawer is closed first. The fragment swap runs 500 ms later on the main thread,
        // using whatever currentFragmentClass holds at that time.
        dragSheet.closeDrawer();
        new Handler().postDelayed(() -> {
            try {
                if (isFinishing()) return;
                // Only items of type DrawerNameItem change the toolbar title.
                if (iDrawerItem != null && iDrawerItem instanceof DrawerNameItem) {
                    String title = ((DrawerNameItem) iDrawerItem).getName().getTitle(this);
                    toolbar.setTitle(title);
                    Logger.d("selected drawer title: " + title);
                }
                showFragment(position, currentFragmentClass);
                // Rebuilds the menu because onCreateOptionsMenu inflates it only for the box grid
                // position.
                supportInvalidateOptionsMenu();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }, 500);
    }

    /**
     * The first error triggers one silent reload. Any later error only marks needsRefresh, which
     * is saved with the instance state.
     */
    @Override
    public void showError(String error) {
        super.showError(error);
        if (autoRefresh) {
            autoRefresh = false;
            encryptor.reloadSafeBoxes();
            Logger.w("reload data");
        } else {
            needsRefresh = true;
        }
    }

    /**
     * Stores the box in safeBox and selectedPosition and opens its options. It always returns
     * true, so a long press is consumed.
     */
    private boolean onItemClicked(BaseQuickAdapter adapter, int position) {

        removeDecoration();
        isSearching = false;
        SafeBox safeBox = (SafeBox) adapter.getItem(position);
        if (safeBox == null) return true;
        // The fab is shown again outside multi-select, in case a scroll had hidden it.
        if (fab != null && fab.getVisibility() != View.VISIBLE && !isMultiSelect) {
            fab.show();
        }
        Logger.d("position: " + position + "  ,item：" + safeBox.toString());

        // These must be set before showFolderOptions, which takes its dialog title from
        // safeBox.
        selectedPosition = position;
        this.safeBox = safeBox;
        boolean hasFiles = safeBox.getFileCount() > 0;
        showFolderOptions(safeBox, hasFiles);

        return true;
    }

    /**
     * Moves selectedFiles into the folder at path through the encryptor, then reports how many
     * files there were. With needRemove set, the source box is removed with a toast; otherwise
     * only the cover of safeBox is refreshed.
     */
    private void countFilesInFolder(String path, boolean needRemove) {
        Observable.create((ObservableOnSubscribe<Integer>)
                bs1 -> {
                    encryptor.moveFiles(path, selectedFiles, needRemove);
                    if (!needRemove)
                        SafeDataManager.getInstance().refreshSafeBoxCover(safeBox);
                    bs1.onNext(selectedFiles.size());
                    bs1.onComplete();
                })
                .compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(final Integer size) {
                        if (needRemove) {
                            removeItem();
                            // ww is used for exactly one file and wv for any other count.
                            ToastUtils3.show(getString(size == 1 ? R.string.ww : R.string.wv, size));
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // The progress dialog is closed on error as well as on completion.
                        dismissProgress();
                        ToastUtils.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        showProgressWithMessage(getString(R.string.a40));

                    }
                });
    }

    /**
     * Opens the decrypt screen for this box with a transition from the tapped view.
     */
    private void openDecryptFiles(View view, SafeBox safeBox) {
        Intent intent = new Intent(this, DecryptFileActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivityWithTransition(view, intent);
    }

    @Override
    public void onSafeBoxesLoaded(List<SafeBox> list) {
        // The first empty or null list keeps the loading overlay and asks for one reload.
        if (isFinishing()) return;
        if (list == null || list.size() == 0) {
            if (autoRefresh) {
                autoRefresh = false;
                encryptor.reloadSafeBoxes();
                Logger.w("reload data");
                return;
            }
        }
        // With the defaults made, an empty box list means the records were lost.
        ensureRecyclerBin();
        hideLoading();

        // The list layout re-checks the app lock header and stamps item type 1, while the grid
        // stamps 0. The adapter picks each row's layout by this type.
        if (1 == layoutManager.getSpanCount()) {
            checkAppLockHeader();
            setItemTypes(list, 1);
        } else {
            setItemTypes(list, 0);
        }

        adapter.setNewData(list);


        // Set after the data so that the empty view appears only when the new list is empty.
        adapter.setEmptyView(R.layout.e9, ((ViewGroup) mRecyclerView.getParent()));
    }

    private void startActivityWithTransition(View view, Intent intent) {
        ImageView imageView = view.findViewById(R.id.m3);
        // From API 21 the tapped box's image m3 is a shared element with the transition name aa3.
        // Older versions scale up from the view's centre; for example, a 300 by 200 view starts at
        // 150, 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, imageView, getString(R.string.aa3));
            startActivity(intent, activityOptions.toBundle());
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            ContextCompat.startActivity(this, intent, options.toBundle());
        }
    }

    /**
     * Lists the options for a box, from array g when it has files and h when it is empty. In
     * Material Dialogs the single choice callback runs when the positive button is pressed, with
     * index 0 selected by default.
     */
    protected void showFolderOptions(final SafeBox safeBox, final boolean hasFiles) {
        new MaterialDialog.Builder(this)
                .title(safeBox.getFolderName())
                .items(hasFiles ? getResources().getStringArray(R.array.g) : getResources().getStringArray(R.array.h))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Indices: 0 rename, 1 delete, 2 encrypt mode, 3 move files, 4 set cover. An
                    // array without some of these indices simply never triggers those cases.
                    switch (which) {
                        case 0:

                            showCreateFolderDialog();
                            if (adView != null) adView.setVisibility(View.GONE);
                            break;
                        case 1:
                            showRecycleBinDialog();
                            break;
                        case 2:
                            reloadFileList();
                            break;
                        case 3:
                            loadFolderContents();
                            break;
                        case 4:
                            openSetCover(safeBox);
                            break;

                    }
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .negativeText(getString(R.string.g2))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .negativeColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void openSetCover(SafeBox safeBox) {
        Intent intent = new Intent(this, SetCoverActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivity(intent);
    }

    private void setRenameButtonListener(final TextInputEditText editText, AlertDialog dialog, final SafeBox safeBox) {

        // The positive button keeps the dialog open on an empty name or a name that already
        // exists. Submitting the unchanged name is also rejected, because that folder already
        // exists.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String title = editText.getText().toString();
            if (title.isEmpty()) {
                showInputError(editText, getString(R.string.sk));
                return;
            }
            if (SafeDataManager.getInstance().hasAccountSafeBoxFolder(title)) {
                showInputError(editText, getString(R.string.po));
                return;
            }
            // The box is renamed in memory at once. The file paths and the record are updated on a
            // plain thread, so the title changes before the database work has finished.
            String oldName = safeBox.getFolderName();
            safeBox.setFolderName(title);
            new Thread(() -> {
                SafeDataManager.getInstance().renameFolderFiles(oldName, title);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }).start();
            updateFolderTitle(safeBox, title);
            dialog.dismiss();
        });
    }

    private void updateFolderTitle(SafeBox safeBox, String newTitle) {
        // The view lookup adds the header count to selectedPosition to get the adapter position.
        final TextView tvTitle = (TextView) adapter.getViewByPosition(mRecyclerView, selectedPosition + adapter.getHeaderLayoutCount(), R.id.m5);
        // Item type 0 (grid) shows the name and file count in one ps string. Type 1 (list) shows
        // the name alone and the count in a separate subtitle.
        switch (safeBox.getItemType()) {
            case 0:
                if (tvTitle != null) {
                    tvTitle.setText(getString(R.string.ps, newTitle, safeBox.getFileCount()));
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                       // When the row is not bound, it is refreshed only if it lies between the
                       // first visible row and six rows past the last. For example, with rows 4 to
                       // 9 visible, index 12 is refreshed and index 2 is not.
                       if (selectedPosition - first >= 0 && selectedPosition <= last + 6) {
                           adapter.removeAllHeaderView();
                           adapter.notifyItemChanged(selectedPosition);
                       }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (tvTitle != null) {
                    tvTitle.setText(newTitle);
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                       if (selectedPosition - first >= 0 && selectedPosition <= last + 6) {
                           adapter.removeAllHeaderView();
                           adapter.notifyItemChanged(selectedPosition);
                       }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                final TextView tvSubtitle = (TextView) adapter.getViewByPosition(mRecyclerView, selectedPosition + adapter.getHeaderLayoutCount(), R.id.ky);
                if (tvSubtitle != null)
                    tvSubtitle.setText(getString(R.string.oj, safeBox.getFileCount()));
                break;
            default:
                break;
        }
    }

    /**
     * An empty name opens the safe box picker. Otherwise a missing box is created with the next
     * sort index and an item type matching the saved view mode: a stored 2 gives type 0, and
     * anything else gives 1. The base class then encrypts.
     */
    @Override
    protected void encryptFiles(List<FileInfo> selectedFiles, String safeBoxName, List<String> invalidFiles) {
        if (TextUtils.isEmpty(safeBoxName)) {
            showSafeBoxPicker(false, selectedFiles, invalidFiles);
        } else {
            if (!SafeDataManager.getInstance().hasAccountSafeBoxFolder(safeBoxName)) {
                int sortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex();
                SafeBox safeBox = new SafeBox(safeBoxName, sortIndex, AppUtils.getDeviceInfo(), SafeDataManager.isMockSpace());
                int defaultViewMode = AppUtils.isNightModeOn() ? 1 : 2;
                int itemType = PreferenceUtils.getInt(KEY_VIEW_MODE, defaultViewMode) != 2 ? 1 : 0;
                safeBox.setItemType(itemType);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            currentFolder = safeBoxName;
            // currentFolder and safeBox must point to the target box before the base class runs.
            safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(currentFolder);
            super.encryptFiles(selectedFiles, safeBoxName, invalidFiles);
        }
    }

    /**
     * Maps a drawer position to a fragment or an activity, and each layout has its own table.
     * Unlisted positions, such as the divider or the switch, only set FileFragment as
     * currentFragmentClass without switching.
     */
    private void onDrawerItemSelected(int position, TabSelectListener tabSelectListener) {
        Logger.d((Object) ("position: " + position));

        if (isMultiSelect) {
            switch (position) {
                case 0://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 1://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3:
                    openActivity(AboutActivity.class);
                    break;
                default:
                    currentFragmentClass = FileFragment.class;
            }
        } else if (adsReady) {
            switch (position) {
                case 1://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 2://Browsers
                    currentFragmentClass = BrowserFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3://Notes
                    currentFragmentClass = NoteFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 4:
                    currentFragmentClass = getHideAppFragmentClass();
                    selectFragment(position, tabSelectListener);
                    break;
                case 5://Applock
                    currentFragmentClass = AppLockFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 6://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 8:
                    openActivity(SettingsActivity.class);
                    break;
                case 9:
                    openActivity(AboutActivity.class);
                    break;
                case 12:
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 13:
                    showVipDialog();
                    break;
                default:
                    currentFragmentClass = FileFragment.class;
            }
        } else {
            switch (position) {
                case 1://Files
                    currentFragmentClass = FileFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 2://Browsers
                    currentFragmentClass = BrowserFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 3://Notes
                    currentFragmentClass = NoteFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 4:
                    currentFragmentClass = getHideAppFragmentClass();
                    selectFragment(position, tabSelectListener);
                    break;
                case 5://App Lock
                    currentFragmentClass = AppLockFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 6://Recycle Bin
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectFragment(position, tabSelectListener);
                    break;
                case 8:
                    openActivity(AppRecommendActivity.class);
                    break;
                case 9:
                    openActivity(SettingsActivity.class);
                    break;
                case 10:
                    openActivity(AboutActivity.class);
                    break;
                case 13:
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 14:
                    showVipDialog();
                    break;
                default:
                    currentFragmentClass = FileFragment.class;
            }
        }
    }

    private void onResumeHook() {
    }

    /**
     * Shows the fragment cached for this position, creating it once through its no-argument
     * constructor. Only position currentTab shows the box grid and the fabs.
     */
    private void showFragment(int position, Class fragmentClass) {
        if (position != currentTab) {
            mRecyclerViewGroup.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            fabMenu.setVisibility(View.GONE);
        } else {
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
            if (!isMultiSelect) {
                fab.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.VISIBLE);
            }
        }

        // Search is available on positions 2 to 4, or on the fake icon screen.
        if (position == 2 || position == 3 || position == 4 || isMockSpace)
            mSearchView.setVisibility(View.VISIBLE);
        else
            mSearchView.setVisibility(View.GONE);

        // Reused fragments keep their own state between visits because the cache holds the same
        // instance.
        Fragment fragment = fragmentCache.get(position);

        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                fragmentCache.put(position, fragment);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in container m9 and adds this one.
        fragmentTransaction.replace(R.id.m9, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Type 0 is the grid row and 1 the list row. This changes the objects passed in, which are the
     * adapter's own data when called from toggleViewMode.
     */
    private void setItemTypes(List<SafeBox> safeBoxes, int type) {
        for (SafeBox safeBox : safeBoxes)
            safeBox.setItemType(type);
    }

    @Override
    protected void encryptIntoSafeBox(List<FileInfo> selectedFiles, SafeBox safeBox, boolean shouldCheckSize, List<String> invalidFiles) {
       // The size-checked path moves the current selectedFiles field, not the list passed in, into
       // this box through countFilesInFolder.
       if (shouldCheckSize) {
            countFilesInFolder(safeBox.getFolderName(), false);
        } else if (selectedFiles == null) { // Empty safe box.
            // A null list means a new empty box. It is appended, and the list scrolls to the last
            // position after 500 ms.
            adapter.addData(safeBox);
            new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(adapter.getItemCount() - 1), 500);
        } else if (selectedFiles.size() > 3000L) {
            // More than 3000 files is refused; exactly 3000 is allowed.
            ToastUtils3.show(getString(R.string.yd));
            Logger.i("totalSize: " + selectedFiles.size());
        } else {
            encryptFilesToBox(selectedFiles, safeBox.getFolderName(), invalidFiles);
        }
    }

    @Override
    protected void encryptIntoNamedSafeBox(List<FileInfo> selectedFiles, String folderName, boolean shouldCheckSize, List<String> invalidFiles) {
        try {
            // Counts the new files plus those already in the box. For example, 2800 plus 300 gives
            // 3100, which is refused.
            long totalSize = selectedFiles.size() + SafeDataManager.getInstance().countSafeBoxFileInfos(SafeDataManager.getInstance().getSafeBoxByFolder(folderName));

            if (totalSize > 3000L) {
                ToastUtils3.show(getString(R.string.yd));
                Logger.i("totalSize: " + totalSize);
                return;
            }
        } catch (Exception e) {
            // If the count fails, the error is only logged and the encryption goes ahead without
            // the limit.
            Logger.e(e.toString());
        }

        if (shouldCheckSize) {
            countFilesInFolder(folderName, false);
        } else {
            encryptFilesToBox(selectedFiles, folderName, invalidFiles);
        }
    }

    public void performAction() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> list) {
    }

    @Override
    protected void encryptIntoFolder(List<FileInfo> selectedFiles, String folderName, int position, List<String> invalidFiles) {
        // Refreshed from the database by folder name. No match shows a5q and stops.
        safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(folderName);

        if (safeBox == null) {
            try {
                ToastUtils3.show(getString(R.string.a5q));
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return;
        }
        currentFolder = safeBox.getFolderName();
        // The progress dialog is cleared so the next progress callback builds a fresh one.
        super.alertDialog = null;
        // The position argument goes in the slot that encryptFilesToBox fills with the process
        // type.
        encryptor.encryptFiles(selectedFiles, currentFolder, null, false, position, false, invalidFiles);
    }

    @Override
    public void removeCurrentFile() {
    }

    private void onPlaceholderClick() {

    }
}
