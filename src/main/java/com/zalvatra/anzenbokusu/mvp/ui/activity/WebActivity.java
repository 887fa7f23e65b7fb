/*
 * Runs an in-app browser built on AgentWeb and lets the user bookmark pages or save long-pressed
 * images, optionally into an encrypted safe box. initData builds the web view with progress, title
 * and SSL-error callbacks, then wires the address bar and the image long-press menu. The toolbar
 * buttons drive back, forward, refresh and fullscreen. Each page title callback refreshes title,
 * url and isBookmarked, which the options menu and saveBookmark read. A chosen image is downloaded
 * to fileName, and a DownloadEvent then hands that file to the inherited encryptor; the AgentWeb
 * lifecycle is forwarded from onResume, onPause and onDestroy, so agentWeb must already exist when
 * those run.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.ScreenUtils;
import com.zalvatra.anzenbokusu.utils.ImageDownloader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;
import com.just.library.AgentWeb;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BookmarkSavedEvent;
import unnamed.DownloadEvent;
import unnamed.FileInfoUtils;
import unnamed.Logger;
import unnamed.SafeDataManager;

/**
 * Uses toolbar, interstitialAd, selectedFiles and encryptor from BaseSafeBoxActivity; the encrypt
 * overrides near the end send the base class's safe-box choice back into a new image download.
 */
public class WebActivity extends BaseSafeBoxActivity {

    @BindView(R.id.yy)
    EditText mSearchEt;
    @BindView(R.id.ei)
    ImageView mBrowserControllerGoIvb;
    @BindView(R.id.ef)
    ImageView mBrowserControllerBackIvb;
    @BindView(R.id.eg)
    ImageView mBrowserControllerForwardIvb;
    @BindView(R.id.ek)
    ImageView mBrowserControllerRefreshIvb;
    @BindView(R.id.ej)
    LinearLayout mBrowserControllerGroup;
    @BindView(R.id.v2)
    LinearLayout mParentGroup;
    @BindView(R.id.de)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.f_)
    Button mCancelFullScreenBtn;
    /**
     * Last progress value seen, so the progress callback skips button refreshes when the same
     * value is reported twice.
     */
    private int progress;
    private AgentWeb agentWeb;
    private WebView webView;
    private String title;
    private String url;
    /**
     * Set only by the fullscreen and cancel buttons in onViewClicked; updateToolbarVisibility
     * reads it to choose which bars to show.
     */
    private boolean isFullScreen;
    /**
     * Drives the bookmark icon tint in onPrepareOptionsMenu; recomputed from SafeDataManager
     * whenever url changes and set true after a successful save.
     */
    private boolean isBookmarked;
    /**
     * Assigned only in saveBookmark, so it stays null until a bookmark is actually built, and
     * finishWithBookmark returns it either way.
     */
    private Bookmark currentBookmark;
    /**
     * imageUrl and fileName are filled when an image option is picked and reused by the encrypt
     * overrides and the DownloadEvent handler, so those must run after a pick.
     */
    private String imageUrl;
    private String fileName;
    /**
     * Target name taken from the last DownloadEvent; encryptIntoFolder reuses it as the encryption
     * destination.
     */
    private String pendingPath;
    private boolean pageLoaded;

    /**
     * Shared by the back key and the go button. When shouldShowInterstitial allows it, the
     * positive choice tries the interstitial ad, and only if showing it throws does it fall back
     * to finishWithBookmark; otherwise it finishes directly.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn);
        builder.setMessage(R.string.ms);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            if (shouldShowInterstitial()) {
                try {
                    interstitialAd.show();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    finishWithBookmark();
                }
            } else {
                finishWithBookmark();
            }
        });
        // A null listener makes the negative button only dismiss the dialog, so browsing
        // continues.
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    /**
     * Reads settings from the WebView that createAgentWeb built, so it must run after the builder
     * chain; it allows pinch zoom over a wide viewport while hiding the on-screen zoom buttons.
     */
    private void initWebSettings() {
        WebSettings webSettings = agentWeb.getWebCreator().get().getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Enabled state and alpha change together: a direction with no history is disabled and dimmed
     * to 0.2, otherwise enabled at full opacity. Called from the load callbacks because history
     * changes while pages load.
     */
    private void updateNavButtons() {
        if (canGoBack()) {
            mBrowserControllerBackIvb.setEnabled(true);
            mBrowserControllerBackIvb.setAlpha(1f);
        } else {
            mBrowserControllerBackIvb.setEnabled(false);
            mBrowserControllerBackIvb.setAlpha(0.2f);
        }

        if (canGoForward()) {
            mBrowserControllerForwardIvb.setEnabled(true);
            mBrowserControllerForwardIvb.setAlpha(1f);
        } else {
            mBrowserControllerForwardIvb.setEnabled(false);
            mBrowserControllerForwardIvb.setAlpha(0.2f);
        }
    }

    /**
     * Fullscreen hides the app bar and controller row and shows only the cancel button; the views
     * are updated before toggleFullScreen switches the window mode.
     */
    private void updateToolbarVisibility() {
        mAppBarLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        mBrowserControllerGroup.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        mCancelFullScreenBtn.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        toggleFullScreen();
    }

    /**
     * Creates the safe box named by R.string.qg the first time an image is saved into it, placing
     * it at the next free sort index.
     */
    private void ensureDefaultSafeBox() {
        if (!SafeDataManager.getInstance().hasSafeBoxFolder(getString(R.string.qg))) {
            int defaultFolderSortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex();
            SafeBox safeBox = new SafeBox(getString(R.string.qg),
                    defaultFolderSortIndex, AppUtils.getDeviceInfo(), false);
            // The view-mode preference defaults to 1 in night mode and 2 otherwise; a stored 2
            // maps to item type 0 and anything else to 1, e.g. night mode with nothing stored
            // gives 1 and so item type 1.
            safeBox.setItemType(
                    PreferenceUtils.getInt("view_mode_safe_box", AppUtils.isNightModeOn() ? 1 : 2) ==
                            2 ? 0 : 1);
            SafeDataManager.getInstance().saveSafeBox(safeBox);
        }
    }

    private void toggleFullScreen() {
        if (isFullScreen) {
            ScreenUtils.enterFullScreen(this);
        } else {
            ScreenUtils.exitFullScreen(this);
        }
    }

    /**
     * Needs both title and url from the title callback, so tapping the menu item before the first
     * title arrives does nothing. The favicon is stored as WEBP bytes.
     */
    private void saveBookmark() {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            byte[] icon = DbUtils.bitmapToBytes(webView.getFavicon(), Bitmap.CompressFormat.WEBP);
            currentBookmark = new Bookmark(null, title, url, null, icon);
            // Only a newly stored bookmark posts the event, shows the snackbar and flips
            // isBookmarked; when saveBookmarkIfNew returns false, no event, snackbar or flag
            // change follows, though currentBookmark was already reassigned.
            if (SafeDataManager.getInstance().saveBookmarkIfNew(currentBookmark)) {
                EventBus.getDefault().post(new BookmarkSavedEvent());
                ToastUtils3.showSnackbar(this, toolbar, getString(R.string.bm));
                isBookmarked = true;
                // Re-runs onPrepareOptionsMenu so the bookmark icon picks up its bookmarked tint.
                supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * Always reports RESULT_OK; the bookmark extra is null when nothing was saved in this session.
     */
    private void finishWithBookmark() {
        Intent result = new Intent();
        result.putExtra("EXTRA_ADD_BOOKMARK", currentBookmark);
        setResult(RESULT_OK, result);
        finish();
    }

    private String buildUrl(String input) {
        if (!TextUtils.isEmpty(input)) {
            if (!input.contains(".")) {
                input = "https://www.baidu.com/s?wd=" + input;
            } else if (!input.startsWith("http")) {
                input = "http://" + input;
            }
        }
        return input;
    }

    @Override
    public void initData() {
        try {
            pageLoaded = false;
            toolbar.setTitle("");
            // The extra_url intent extra seeds the address bar and bookmark state before any page
            // loads; the same extra is read again as the first URL to load.
            url = getIntent().getStringExtra("extra_url");
            mSearchEt.setText(url);
            mSearchEt.clearFocus();
            isBookmarked = SafeDataManager.getInstance().hasBookmarkUrl(url);
            // Builder order matters: parent and indicator first, then the callbacks, then
            // createAgentWeb().ready().go() starts loading. The indicator color follows the
            // accent_color preference.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mParentGroup, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColor(PreferenceUtils.getInt("accent_color",
                            getResources().getColor(R.color.cr)))
                    .setReceivedTouchIconUrlCallback((view, url, precomposed) -> {
                        Logger.d((Object) ("onReceivedTouchIconUrl: " + url));
                        updateNavButtons();
                    })
                    .setProgressChangedCallback((view, newProgress) -> {
                        // Progress reports repeat values, so buttons refresh only when the number
                        // actually changes.
                        if (newProgress != progress) {
                            progress = newProgress;
                            updateNavButtons();
                        }
                    })
                    .setReceivedTitleCallback((view, newTitle) -> {
                        Logger.d((Object) ("title: " + view.getTitle()));
                        Logger.d((Object) ("url: " + view.getUrl()));
                        // Title and url are taken from the view rather than the callback argument,
                        // so the address bar and bookmark state follow redirects to the page that
                        // actually loaded.
                        title = view.getTitle();
                        url = view.getUrl();
                        mSearchEt.setText(url);
                        mSearchEt.clearFocus();
                        isBookmarked = SafeDataManager.getInstance().hasBookmarkUrl(url);
                        supportInvalidateOptionsMenu();
                        updateNavButtons();
                    })
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            Logger.d();
                            AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                            builder.setMessage(R.string.za);
                            builder.setPositiveButton(R.string.in, (dialog, which) -> {
                                handler.proceed();
                            });
                            builder.setNegativeButton(R.string.g2, (dialog, which) -> {
                                handler.cancel();
                            });
                            builder.create().show();
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(getIntent().getStringExtra("extra_url"));
            initWebSettings();
            // Cached for the navigation helpers and saveBookmark; until this assignment they see
            // null, so canGoBack and canGoForward report false.
            webView = agentWeb.getWebCreator().get();
            // Only image hits open the save dialog; returning false in every case leaves the
            // WebView's own long-press handling in place.
            webView.setOnLongClickListener((view) -> {
                WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                if (null == result) return false;
                int type = result.getType();
                Logger.d((Object) ("type: " + type));
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    showImageOptionsDialog(result);
                }
                return false;
            });
            // Consumes only the IME search action: the text goes through buildUrl, is loaded,
            // written back to the field, and the keyboard is hidden; other actions fall through.
            mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    url = buildUrl(v.getText().toString());
                    agentWeb.getLoader().loadUrl(url);
                    mSearchEt.setText(url);
                    mSearchEt.clearFocus();
                    KeyboardUtils.hideSoftInput(mSearchEt);
                    return true;
                }
                return false;
            });

            // Exits when the signing certificate digest, version or application class does not match
            Context context = App.getAppContext();
            // Takes the first signing certificate; the MD5 digest below is written as lowercase
            // hex with each byte padded to two digits, e.g. byte 0x0a gives "a" then "0a", so the
            // result is 32 characters.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    signatureMd5.append("0");
                }
                signatureMd5.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Four independent checks follow: the version code against 506, then the version name,
            // the application class name and the signature hex, each against the second
            // '|'-separated field of a Base64-decoded constant. Any mismatch opens the decoded
            // link in a viewer and exits the process with status 34.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTE0OTgzNjYwOTZ8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTEzMjM2MjU5ODV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("MTQ1NDA3ODgyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureMd5.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Null-guarded because webView is only assigned in initData; before that the call does
     * nothing.
     */
    public void goForward() {
        if (null != webView) {
            webView.goForward();
        }
    }

    public void goBack() {
        if (null != webView) {
            webView.goBack();
        }
    }

    public boolean canGoForward() {
        return null != webView && webView.canGoForward();
    }

    public boolean canGoBack() {
        return null != webView && webView.canGoBack();
    }

    /**
     * Runs the same four package checks as initData, exiting with status 26 instead of 34 on a
     * mismatch, and only then returns the layout resource.
     */
    @Override
    public int getLayoutId() {
        try {
            // Exits when the signing certificate digest, version or application class does not match
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureMd5 = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    signatureMd5.append("0");
                }
                signatureMd5.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            if (!new String(Base64.decode("NjkwOTc2ODA3fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            if (!new String(Base64.decode("LTc5ODI3NjM2Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            if (!new String(Base64.decode("MTY2Mjk4MTg5NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(signatureMd5.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            return R.layout.bv;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing always goes through the confirmation dialog rather than finishing directly.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a4, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Forwarding needs agentWeb, which initData creates; the web view is torn down before the
        // activity's own teardown.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Adds the downloaded fileName to selectedFiles, which an image pick or an encrypt override
     * must have set, and then encrypts it into the event's name. The duplicate mode comes from a
     * preference defaulting to 2: only a stored 1 passes mode 1, everything else passes 0.
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        FileInfoUtils.addFileInfo(selectedFiles, fileName, 1,
                null, AppUtils.getDeviceInfo());
        pendingPath = event.getName();
        int dupHandle = PreferenceUtils.getInt("encrypt_file_process_type", 2);
        encryptor.encryptFiles(selectedFiles, pendingPath, null, true,
                1 == dupHandle ? 1 : 0, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to step back through page history; keys it does
        // not handle fall through to the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.b5) {
            saveBookmark();
        }
        // Returns true for every item, so a selection is always reported as handled.
        return true;
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    /**
     * Tints every menu icon: the bookmark item uses R.color.o5 once the page is bookmarked, and
     * every other case is set to opaque white.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (null != item) {
                Drawable drawable = item.getIcon();
                if (null != drawable) {
                    if (isBookmarked && R.id.b5 == item.getItemId()) {
                        drawable.setColorFilter(getResources().getColor(R.color.o5), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
                    }
                    item.setIcon(drawable);
                }
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * R.id.eh (fullscreen) has a click handler but no bound field. The go button, R.id.ei, opens
     * the exit dialog rather than loading the typed text.
     */
    @OnClick({R.id.ef, R.id.eg, R.id.ek, R.id.eh, R.id.ei, R.id.f_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ef:  //goBack
                if (canGoBack()) {
                    goBack();
                }
                break;
            case R.id.eg:  //goForward
                if (canGoForward()) {
                    goForward();
                }
                break;
            case R.id.ek:  //refresh
                agentWeb.getLoader().reload();
                break;
            case R.id.eh:  //fullscreen
                isFullScreen = true;
                updateToolbarVisibility();
                break;
            case R.id.ei:
                showExitDialog();
                break;
            case R.id.f_:  //cancel fullscreen
                isFullScreen = false;
                updateToolbarVisibility();
                break;
        }
    }

    /**
     * Option 0 makes sure the default safe box exists, starts a fresh selectedFiles list and
     * downloads with the encrypt flag set for that box. Option 1 downloads with the flag off and
     * an empty folder name.
     */
    private void showImageOptionsDialog(WebView.HitTestResult result) {
        String[] options = {
                getString(R.string.m5),
                getString(R.string.l7)
        };

        new MaterialDialog.Builder(this)
                .title(R.string.a6j)
                .items(options)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d((Object) ("which: " + which + " ,text: " + text));
                    // The millisecond timestamp keeps successive saves from sharing a file name
                    // inside the browser download directory.
                    fileName = StoragePaths.getBrowserDownloadDir() + "image" + System.currentTimeMillis() + ".jpg";
                    imageUrl = result.getExtra();
                    if (which == 0) {
                        ensureDefaultSafeBox();
                        selectedFiles = new ArrayList<>();
                        ImageDownloader.downloadPicture(this, imageUrl, fileName, true, getString(R.string.qg));
                    } else {
                        Logger.d((Object) ("imgUrl: " + imageUrl));
                        ImageDownloader.downloadPicture(this, imageUrl, fileName, false, "");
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

    @Override
    public void onSetupComplete() {
        // 不需要实现
    }

    @Override
    public void removeCurrentFile() {
        // 不需要实现
    }

    @Override
    public void showLoading() {
        // 不需要实现
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {

    }

    @Override
    void encryptIntoSafeBox(List<FileInfo> files, SafeBox safeBox, boolean moveOriginal, List<String> folders) {
        this.selectedFiles = files;
        ImageDownloader.downloadPicture(this, imageUrl, fileName, true, safeBox.getFolderName());
    }

    @Override
    void encryptIntoNamedSafeBox(List<FileInfo> files, String targetFolder, boolean moveOriginal, List<String> folders) {
        this.selectedFiles = files;
        ImageDownloader.downloadPicture(this, imageUrl, fileName, true, targetFolder);
    }

    @Override
    protected void encryptIntoFolder(List<FileInfo> files, String targetFolder, int fileDuplicateHandleMode, List<String> folders) {

        encryptor.encryptFiles(selectedFiles, pendingPath, null, true,
                fileDuplicateHandleMode, false, folders);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
