/*
 * Lets the user pick installed apps in a two-tab pager and hand them to a presenter to hide,
 * showing progress in a dialog and closing, sometimes after an interstitial ad, once the result
 * arrives. onAppToggled builds the selection and shows its count in the toolbar; onClick checks
 * that selection against loading, permission and quota rules before calling presenter.hideApps.
 * The presenter then reports back through showProgress and showSuccessCount, and the dialog's
 * button leads to finishIfInvalid. onResume and showRootState share the isPremium and dataLoaded
 * flags that gate onClick. getLayoutId, initData, initListeners and setupEvents each first verify
 * package details and the signing certificate digest, and end the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppIntegrityFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.HiddenAppsFragment;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.HideAppPresenter;
import unnamed.HideAppView;
import unnamed.FragmentListPagerAdapter;
import unnamed.SafeDataManager;
import unnamed.AppsChangedEvent;
import unnamed.Logger;

/**
 * Acts as the HideAppView for the presenter, so the presenter's progress and result callbacks land
 * in the methods below; most of those callbacks are left empty here.
 */
public class AddHideAppActivity extends BaseActivity implements HideAppView {

    /**
     * Bound by ButterKnife; initData tints it with the stored accent color.
     */
    @BindView(R.id.kk)
    FloatingActionButton mFabBtn;
    @BindView(R.id.a1p)
    TabLayout mTab;
    @BindView(R.id.a5n)
    ViewPager mViewPager;

    /**
     * Set by injector.inject in setupEvents; initListeners copies it into the base class field and
     * attaches this view, so it must already be injected when initListeners runs.
     */
    HideAppPresenter presenter;
    /**
     * fragments and titles are index-aligned and are filled in the same order by initViews: index
     * 0 is the hidden-apps list and index 1 the integrity tab, which is the position
     * onPageSelected reacts to.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Filled and emptied by onAppToggled; its size drives the toolbar title, the empty check and
     * the free-user quota in onClick.
     */
    private List<AppInfo> selectedApps = new ArrayList<>();

    /**
     * Null until initProgressDialog inflates the progress layout on the first showProgress call;
     * showSuccessCount and showLoadedView rely on that having happened.
     */
    protected TextView titleView, messageView;
    protected CircleProgressBar progressBar;
    private ImageView iconView;

    /**
     * hideFinished becomes true once showSuccessCount reports a result, and only then may the dialog's
     * button show an interstitial. dataLoaded is never set back to false, so after one load,
     * clicks are no longer blocked by it.
     */
    private boolean hideFinished;
    private boolean dataLoaded;
    /**
     * Read from AppSettings.isRootEnabled on each resume and overwritten by showRootState;
     * needsPermission reads it.
     */
    private boolean isPremium;
    /**
     * Taken from the launching intent in initData and passed unchanged to presenter.hideApps.
     */
    private boolean mockSpacePremium;


    @Override
    public int getLayoutId() {
        // Runs four checks in a fixed order (version code, version name, application class name,
        // certificate digest); any mismatch opens a view intent on a decoded URI and exits with
        // status 77, so the layout id is only returned when all four pass.
        try {
            // tamper check: compare signature digest and package details, exit on mismatch
            try {
                Context context = App.getAppContext();
                // Only the first signature in the array is hashed, so a package signed by several
                // certificates is judged by its first one alone.
                PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature signs[] = sign.signatures;
                Signature signature = signs[0];
                byte[] signByte = signature.toByteArray();
                StringBuilder builder = new StringBuilder();
                // MD5 turns the certificate bytes into 16 bytes, which the loop below writes as 32
                // lowercase hex characters.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signByte);
                byte[] digitalSignature = md.digest();
                // Iterating a byte array into an int sign-extends each byte, so the mask brings it
                // back to 0..255: byte -16 becomes 240 and prints as "f0". Values under 16 give
                // one digit, so 5 becomes "5" and the padding makes it "05", keeping every byte at
                // two characters.
                for (int aDigitalSignature : digitalSignature) {
                    String hax = Integer.toHexString(aDigitalSignature & 0xFF);
                    if (hax.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hax);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    int versionCode = pInfo.versionCode;
                    // The installed version code must equal 506 exactly; any other value, higher
                    // or lower, takes the exit path.
                    if (506 != versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Each encoded constant is Base64-decoded, split on the pipe character,
                        // and only the part after the first pipe is used; a constant without a
                        // pipe would throw ArrayIndexOutOfBoundsException here.
                        intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(77);
                    }
                    // Compares the installed version name with the second field of the decoded
                    // constant; a null versionName fails this equals and takes the exit path.
                    if (!new String(Base64.decode("MTg5MjAzOTEzOHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(77);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context object, so a
                // different Application subclass fails even if the package name matches.
                if (!new String(Base64.decode("MTIzMjI1MjU4MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(77);
                }
                // The hex string built above is compared character for character, so its case and
                // zero padding must match the stored value.
                if (!new String(Base64.decode("LTEyMTE4NzUwMzB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(77);
                }
            } catch (Exception e) {
                throw e;
            }

            return R.layout.a7;
        } catch (Throwable throwable) {
            // Checked exceptions such as NameNotFoundException or NoSuchAlgorithmException leave
            // this method undeclared through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * An id of 0 closes any open dialog, shows error R.string.re and returns true, so showSuccessCount
     * stops early. Any other id returns false and lets the caller go on.
     */
    protected boolean handleDialogOption(int mId) {
        if (mId == 0) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            showErrorDialog(R.string.re);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initData() {
        try {
            // Defaults to false when the launching intent carries no such extra.
            mockSpacePremium = getIntent().getBooleanExtra("extra_mock_space_premium", false);
            // The title shows the number of selected apps, so it starts at zero to match the empty
            // selection; onAppToggled updates it afterwards.
            toolbar.setTitle("0");
            // Needs the ButterKnife-bound pager and tabs, and appends to fragments and titles, so
            // each list holds two entries after one call.
            initViews();
            // Uses the stored accent_color preference, falling back to R.color.cr when none is
            // saved; onResume and initProgressDialog read the same key.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr))));
            // The callback is what closes the screen after an ad shown by finishIfInvalid, which
            // deliberately does not call finish itself in that case.
            loadInterstitialAd(new InterstitialCallback() {
                @Override
                public void onAction() {
                    Logger.d("onAdDisMissed");
                    AddHideAppActivity.this.finish();
                }
            });

            // tamper check: compare signature digest and package details, exit on mismatch
            try {
                // Same four checks and order as in getLayoutId, with exit status 99 instead.
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);

                byte[] cert = packageInfo.signatures[0].toByteArray();

                final StringBuilder builder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();

                for (byte b : digest) {
                    String hex = Integer.toHexString(b & 0xFF);

                    if (hex.length() == 1) {
                        builder.append("0");
                    }

                    builder.append(hex);
                }

                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;


                    if (506 != versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(99);
                    }

                    if (!new String(Base64.decode("MjAzMTU0NDM5NXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(99);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("Njc1MDE5NTk1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(99);
                }


                if (!new String(Base64.decode("MjA2ODM2NzI2MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(99);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListeners() {
        try {
            // Copies the injected presenter into the base class field and registers this activity
            // as its view, so later presenter calls such as showLoading in onResume reach the
            // methods below.
            super.presenter = presenter;
            super.presenter.attachView(this);
            // tamper check: compare signature digest and package details, exit on mismatch
            try {
                // Same four checks as in getLayoutId, exiting with status 28 on any mismatch.
                Context context = App.getAppContext();
                PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature signs[] = sign.signatures;
                Signature signature = signs[0];
                byte[] signByte = signature.toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signByte);
                byte[] digitalSignature = md.digest();
                for (int aDigitalSignature : digitalSignature) {
                    String hax = Integer.toHexString(aDigitalSignature & 0xFF);
                    if (hax.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hax);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    int versionCode = pInfo.versionCode;
                    if (506 != versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(28);
                    }
                    if (!new String(Base64.decode("LTExMzgyMTg1MjN8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(28);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTEzNjM0MTExOTN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(28);
                }
                if (!new String(Base64.decode("LTEzNTUyODg0MTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(28);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setupEvents() {
        try {
            // Fills the injected fields, including presenter, which initListeners and onResume
            // then use.
            injector.inject(this);
            // tamper check: compare signature digest and package details, exit on mismatch
            try {
                // Same four checks as in getLayoutId, exiting with status 47 on any mismatch.
                Context context = App.getAppContext();
                PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature signs[] = sign.signatures;
                Signature signature = signs[0];
                byte[] signByte = signature.toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signByte);
                byte[] digitalSignature = md.digest();
                for (int aDigitalSignature : digitalSignature) {
                    String hax = Integer.toHexString(aDigitalSignature & 0xFF);
                    if (hax.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hax);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    int versionCode = pInfo.versionCode;
                    if (506 != versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                    if (!new String(Base64.decode("MjA0NDc2NTYwM3wxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTc2MjU4OTExOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                if (!new String(Base64.decode("MTE3MTAwNTI3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void initFragments() {
        HiddenAppsFragment hiddenAppsFragment = new HiddenAppsFragment();
        AppIntegrityFragment appIntegrityFragment = new AppIntegrityFragment();
        // The add order fixes the tab positions used by onPageSelected and showGuideDialog.
        fragments.add(hiddenAppsFragment);
        fragments.add(appIntegrityFragment);
    }

    private void initViews() {
        initTitles();
        initFragments();
        // The adapter receives both lists, so their sizes and order must stay equal for each tab
        // to get the right title.
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTab.setupWithViewPager(mViewPager);
        // show the guide dialog when the second tab is selected
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("position: " + position);

                // Position 1 is the integrity tab; selecting it shows the guide, and the guide's
                // negative button moves back to position 0.
                if (1 == position) {
                    showGuideDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitles() {
        titles.add(getString(R.string.x1));
        titles.add(getString(R.string.a_8));
    }

    /**
     * If hiding finished and an ad can be shown, the ad is shown and finishing waits for
     * onAction. If show() throws, the screen closes right away. Without a finished hide, the
     * screen closes at once.
     */
    private void finishIfInvalid() {
        if (hideFinished && shouldShowInterstitial()) {
            try {
                interstitialAd.show();
                // Cleared after a successful show so the same loaded ad is not reported as ready
                // again.
                interstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    //
    // User Actions

    @OnClick(2131296673)
    public void onClick() {
        // The order of checks matters. An empty selection is rejected first. Then hiding waits for
        // data, because needsPermission reads isPremium, which showRootState may still change. The
        // free-user limit is checked before the VIP exit check.
        if (selectedApps.size() == 0) {
            // Nothing is selected, so the user is only told to pick apps and no presenter call
            // happens.
            ToastUtils3.show(getString(R.string.tz));
        } else if (!dataLoaded) {
            // Shown while onResume has asked the presenter to load and showRootState has not yet
            // answered.
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.ii));
        } else if (needsPermission()) {
            // Reached for a non-premium user who is not device owner, as decided by
            // needsPermission.
            showErrorDialog(R.string.ym);
        } else if (!AppUtils.isVipUser() && SafeDataManager.getInstance().getHideApps().size() + selectedApps.size() > 10) {
            // free users cannot hide more than 10 apps
            showAlert(R.string.q4);
        } else if (AppUtils.checkVipAndExitIfNeeded(this)) {
            // When checkVipAndExitIfNeeded returns true, nothing is hidden.
            return;
        } else {
            // Cleared so that the first showProgress builds a new progress dialog, not one left
            // from an earlier run.
            alertDialog = null;
            // The presenter answers through showProgress, which builds the dialog on its first
            // call, and finally showSuccessCount.
            presenter.hideApps(selectedApps, mockSpacePremium);
        }
    }

    private boolean needsPermission() {
        // True only for a non-premium user when AppLockChecker.isDeviceOwner returns false.
        return !isPremium && !AppLockChecker.isDeviceOwner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so a changed accent color shows without recreating the
        // activity.
        mTab.setSelectedTabIndicatorColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)));
        // Premium status is read again on every resume. When permission is still needed, data is
        // reloaded and showRootState later sets dataLoaded. Otherwise the screen counts as loaded
        // at once.
        isPremium = AppSettings.isRootEnabled();
        // Uses the isPremium value read just above, so the decision reflects the current setting
        // rather than the last showRootState.
        if (needsPermission()) {
            presenter.showLoading();
        } else {
            dataLoaded = true;
        }
    }

    public void onAppToggled(AppInfo app) {
        // AppInfo carries its own checked flag, so this only mirrors it into the list; remove
        // relies on AppInfo equality to find the entry.
        if (app.isChecked()) {
            selectedApps.add(app);//add the hide app
        } else {
            selectedApps.remove(app);
        }
        // For example, checking three apps leaves the title at "3", and unchecking one sets it to
        // "2".
        toolbar.setTitle(selectedApps.size() + "");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void showHideMode(int percent) {
    }

    @Override
    public void showRootState(boolean premium) {
        // Marks loading as done even when the user is still not premium, so onClick then reports
        // the permission error instead of the loading snackbar.
        dataLoaded = true;
        isPremium = premium;
    }

    @Override
    public void showAppList(List<HideAppSection> sections) {
    }

    @Override
    public void showProgress(String text, int percent) {
        // The first progress report builds the dialog and its views; every later one only updates
        // the bar and message.
        if (alertDialog == null) {
            initProgressDialog();
        }
        // percent is passed straight to the circular bar without clamping.
        progressBar.setProgress(percent);
        messageView.setText(text);
    }

    protected void showLoadedView() {
        // alertDialog and the views must already exist, which holds only after showProgress has
        // run at least once.
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);

        // Reveals the button that initProgressDialog hid, giving the user the only way out of the
        // non-cancelable dialog.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    private void initProgressDialog() {
        // Inflated with no parent because the dialog, not this activity's layout, hosts the view.
        View view = getLayoutInflater().inflate(R.layout.dr, null);
        progressBar = view.findViewById(R.id.wb);
        int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        progressBar.setProgressStartColor(accentColor);
        progressBar.setProgressEndColor(accentColor);
        messageView = view.findViewById(R.id.ji);
        iconView = view.findViewById(R.id.ge);
        iconView.setColorFilter(accentColor);
        titleView = view.findViewById(R.id.a32);
        titleView.setText(R.string.rv);
        // Must run before the next line, because an AlertDialog's buttons only exist once it has
        // been shown, and this call creates, stores and shows alertDialog.
        showProgressDialog(view);
        // the positive button stays hidden until loading is done
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    private void showProgressDialog(View customView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customView);
        builder.setTitle(R.string.rd);
        // The button leads to finishIfInvalid, which decides between showing an ad and closing at
        // once.
        builder.setPositiveButton(R.string.a9q,
                (dialog, which) -> finishIfInvalid());
        // Back and outside taps cannot close the dialog, so the hidden positive button keeps the
        // user in place until showLoadedView.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showLockState(boolean changed) {
    }

    @Override
    public void showUnhideCount(int count) {
    }

    @Override
    public void showError(String text) {
    }

    @Override
    public void showSuccessCount(int mId) {
        // mId is the number of apps hidden; a count of 0 is turned into an error dialog and the
        // success view is skipped.
        if (handleDialogOption(mId)) {
            return;
        }
        // Set before the button is revealed, so a tap on it can already choose the ad path in
        // finishIfInvalid.
        hideFinished = true;
        // Exactly one hidden app uses the singular message; any other count, such as 4, is
        // formatted into R.string.rj.
        titleView.setText(mId == 1 ? getString(R.string.rt) : getString(R.string.rj, mId));
        showLoadedView();

        // Lets EventBus subscribers elsewhere in the app know the hidden app set changed so they
        // can refresh.
        EventBus.getDefault().post(new AppsChangedEvent());
    }

    @Override
    public void showUnhideResult(boolean permitted, int num, String text) {
    }

    private void showGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddHideAppActivity.this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.ru);
        // A null listener just dismisses the dialog and leaves the user on the integrity tab.
        builder.setPositiveButton(R.string.a65, null);
        // go back to the first tab
        builder.setNegativeButton(R.string.g2, (dialog, which) -> mViewPager.setCurrentItem(0, false));
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showErrorDialog(int mId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.yl);
        builder.setMessage(mId);
        builder.setPositiveButton(R.string.a9q, null);
        // Creates and shows the dialog in one call; its button only dismisses it, with no further
        // action.
        builder.show();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the throwable is rethrown unchanged;
        // callers infer T as RuntimeException, which lets checked exceptions pass without a throws
        // clause, and the return type only exists so callers can write throw.
        throw (T) thrown;
    }
}
