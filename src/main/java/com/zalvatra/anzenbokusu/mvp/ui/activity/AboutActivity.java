/*
 * Runs the app's about screen: version text, a collapsing toolbar tinted with a stored primary
 * colour, policy pages opened in a web view, feedback email, an update check and a star-rating
 * dialog. Before it returns its layout, and again in initData, initListeners and setupEvents, it
 * runs the same integrity check. The check hashes the first signing certificate with MD5 and
 * compares the version code, the version name, the application class name and that hash against
 * fixed values. On any mismatch it opens a view intent and exits the process. In zh-CN locales it
 * also builds a recommendation list, and the presenter answers through showRecommendations and
 * showError. The rating dialog and its star listeners share the selectedRating and dialog fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import unnamed.RecommendView;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.RecommendPresenter;

public class AboutActivity extends BaseActivity implements RecommendView {

    /**
     * Star count chosen in the rating dialog. showRatingDialog resets it to 0, each star listener
     * sets it to 1 through 5, and the positive-button handler reads it.
     */
    private int selectedRating;
    /**
     * The rating dialog now showing. The star listeners built in createRatingView reach its
     * positive button through this field at tap time, and showRatingDialog assigns it with
     * builder.show() before any star can be tapped.
     */
    private AlertDialog dialog;

    /**
     * No line of this class assigns this adapter. Even so, initRecyclerView, setupItemClick,
     * showError and showRecommendations all dereference it.
     */
    AppRecommendAdapter recommendAdapter;

    @BindView(R.id.a5a)
    TextView mVersionTv;
    @BindView(R.id.ci)
    View mAndroidLinksDv;
    @BindView(R.id.cj)
    TextView mAndroidLinksTv;
    @BindView(R.id.sn)
    View mMyAppsDvTv;
    @BindView(R.id.sp)
    TextView mMyAppsTv;
    @BindView(R.id.pp)
    ImageView mLogoIv;
    @BindView(R.id.g7)
    CollapsingToolbarLayout mCollapsingToolbar;

    @BindView(R.id.a5b)
    TextView mVersionUpdateTv;

    /**
     * No line of this class assigns this presenter either. initListeners copies it into the
     * inherited presenter field, and the retry button in showError calls it directly.
     */
    RecommendPresenter presenter6;

    /**
     * Looked up by id only in initRecyclerView. showError uses its parent to host the empty view.
     */
    RecyclerView recyclerView;

    /**
     * Runs the integrity check before handing the layout id to the base class. Each failing
     * condition starts a view intent whose URI comes from a decoded constant and then calls
     * System.exit(50), so the layout id is returned only when all four checks pass.
     */
    @Override
    public int getLayoutId() {
        try {
            // Package integrity check; exits the app on mismatch
            try {
                Context context = App.getAppContext();
                // Takes the first entry of the signing-certificate array fetched with
                // GET_SIGNATURES and serialises it to bytes for hashing.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                // MD5 yields 16 bytes, which the loop below turns into a 32-character lowercase
                // hex string.
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signature);
                byte[] resultByteArray = messageDigest.digest();
                for (int i = 0; i < resultByteArray.length; i++) {
                    // Masking with 0xFF maps a negative byte to 0..255. Values below 16 give one
                    // hex digit and get a leading zero, so byte 0x0A becomes "0a" and not "a", and
                    // every byte stays two characters wide for the later string comparison.
                    if (Integer.toHexString(0xFF & resultByteArray[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByteArray[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByteArray[i]));
                    }
                }
                try {
                    // Flags 0 are enough here, because only versionCode and versionName are read
                    // from this PackageInfo.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The installed versionCode must equal 506 exactly. Any other value, higher or
                    // lower, ends the process.
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The decoded text is split on an escaped pipe, since split takes a regex,
                        // and index 1 picks the second field, which becomes the intent's URI. The
                        // same pattern supplies the expected value in each comparison below.
                        intent.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit follows the startActivity call directly, so no later line of
                        // this method runs in that process.
                        System.exit(50);
                    }
                    // Compares the second decoded field with the installed versionName. A null
                    // versionName compares unequal and also exits.
                    if (!new String(Base64.decode("LTI3MzY0NTMxMHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(50);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged; the outer catch passes it to sneakyThrow.
                    throw e;
                }
                // Compares against the runtime class name of the application context object, so a
                // different Application subclass fails this check.
                if (!new String(Base64.decode("MTA5NjczNTY5MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
                // Compares the hex digest built above. equals is case-sensitive, and
                // Integer.toHexString always emits lowercase digits.
                if (!new String(Base64.decode("MTkwMDczMjc0NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
                // Reached only when none of the four checks called System.exit.
                return R.layout.a2;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // sneakyThrow lets checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException leave a method that declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the title and version text, picks between the recommendation list and a hidden links
     * row by locale, tints the toolbar and hides the my-apps row. It then repeats the integrity
     * check.
     */
    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.ap);
            // Formats the version name into the placeholder of string e0.
            mVersionTv.setText(getString(R.string.e0, PackageUtils.getVersionName()));

            // Matches language "zh" with country "CN", script-tagged forms such as "zh_CN_#Hans"
            // included. Other Chinese locales take the else branch. recyclerView is assigned only
            // inside initRecyclerView, so outside this locale it stays null.
            if ("zh".equals(Locale.getDefault().getLanguage()) && "CN".equals(Locale.getDefault().getCountry())) {
                initRecyclerView();
            } else {
                mAndroidLinksTv.setVisibility(View.GONE);
            }

            // The links divider is hidden in every locale, while its text view is hidden only
            // outside zh-CN.
            mAndroidLinksDv.setVisibility(View.GONE);

            // Stored primary colour, falling back to colour resource d5. The same value goes to
            // the collapsed scrim, the status-bar scrim and the background, so the toolbar keeps
            // one colour at every scroll position.
            int primaryColor = PreferenceUtils.getInt("primary_color", getResources().getColor(R.color.d5));
            mCollapsingToolbar.setContentScrimColor(primaryColor);
            mCollapsingToolbar.setStatusBarScrimColor(primaryColor);
            mCollapsingToolbar.setBackgroundColor(primaryColor);

            // Both the my-apps entry and its divider are set GONE unconditionally, so the sp case
            // in onViewClicked has no visible view to receive a tap here.
            mMyAppsTv.setVisibility(View.GONE);
            mMyAppsDvTv.setVisibility(View.GONE);

            // Package integrity check; exits the app on mismatch
            try {
                // Same check as in getLayoutId, run after the views are set up, exiting with
                // status 4. The decoded strings differ in their first field only.
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signature);
                byte[] resultByteArray = messageDigest.digest();
                for (int i = 0; i < resultByteArray.length; i++) {
                    if (Integer.toHexString(0xFF & resultByteArray[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByteArray[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByteArray[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // The exit status differs per method: 50 in getLayoutId, 4 here, 54 in
                        // initListeners and 45 in setupEvents. It is the only outward sign of
                        // which copy of the check ended the process.
                        System.exit(4);
                    }
                    if (!new String(Base64.decode("LTc5MTE3MDA3N3wxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("OTY3NzQyNjE4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                if (!new String(Base64.decode("LTM4MTM5MDU1MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Hands presenter6 to the inherited presenter field and attaches this activity as its view,
     * then runs the integrity check with exit status 54.
     */
    @Override
    public void initListeners() {
        try {
            // After this line both fields refer to one object. attachView dereferences it, so
            // presenter6 must be non-null by the time this runs.
            presenter = presenter6;
            presenter.attachView(this);

            // Package integrity check; exits the app on mismatch
            try {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signature);
                byte[] resultByteArray = messageDigest.digest();
                for (int i = 0; i < resultByteArray.length; i++) {
                    if (Integer.toHexString(0xFF & resultByteArray[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByteArray[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByteArray[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    }
                    if (!new String(Base64.decode("MTM3NTMyOTExMnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTUzMTc0NzUxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }
                if (!new String(Base64.decode("LTE3NjMyNDgwNjZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Injects dependencies through the inherited injector, then runs the integrity check with exit
     * status 45.
     */
    @Override
    public void setupEvents() {
        try {
            // No line of this class assigns recommendAdapter or presenter6. inject(this) is the
            // call here that passes the activity to the injector.
            injector.inject(this);

            // Package integrity check; exits the app on mismatch
            try {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signature);
                byte[] resultByteArray = messageDigest.digest();
                for (int i = 0; i < resultByteArray.length; i++) {
                    if (Integer.toHexString(0xFF & resultByteArray[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByteArray[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByteArray[i]));
                    }
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(45);
                    }
                    if (!new String(Base64.decode("LTMzOTI5MDkwOXwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(45);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE5NjUwMDk1Nzd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }
                if (!new String(Base64.decode("MTU4NzY2ODkxMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the vertical recommendation list. initData calls it only for the zh-CN locale.
     */
    private void initRecyclerView() {

        recyclerView = findViewById(R.id.x7);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        // recommendAdapter must be non-null here, and setupItemClick below dereferences it too.
        recyclerView.setAdapter(recommendAdapter);

        setupItemClick();

        // With nested scrolling off, the list moves with the enclosing scrolling layout and does
        // not scroll on its own. setFocusable(false) stops it taking focus and pulling the page to
        // it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, so the event counts as consumed even when the id is not ps. The
     * super call still runs first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.ps) {
            showRatingDialog();
        }
        return true;
    }

    /**
     * One handler for seven clickable views, dispatched by id. Every id in the annotation has its
     * own case.
     */
    @OnClick({R.id.a1e, R.id.wa, R.id.n5, R.id.sp, R.id.gy, R.id.a5_, R.id.a5b})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a5b:
                // Returns silently when the network is unavailable, with no message to the user.
                if (NetUtils.isNetworkUnavailable(this)) {
                    return;
                }
                checkForUpdate();
                break;
            case R.id.wa:

                String url = "https://github.com/example-dev/PrivacySafeDocs/blob/master/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.md";

                // openWebView receives a title and two addresses; which one it loads is decided
                // inside that method.
                AppUtils.openWebView(this, getString(R.string.dv),
                        url,
                        "https://github.com/example-dev/Docs/blob/master/policy/Privacy%20Policy.md");
                break;
            case R.id.a5_:

                // Reuses the url local declared in the wa case, because all cases of a switch
                // share one scope.
                url = "https://github.com/example-dev/PrivacySafeDocs/blob/master/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md";

                AppUtils.openWebView(this, getString(R.string.dz),
                        url,
                        "https://github.com/example-dev/Docs/blob/master/policy/Terms%20of%20Service.md");
                break;
            case R.id.n5:
                AppUtils.sendFeedbackEmail(this, toolbar);
                break;
            case R.id.a1e:
                AppUtils.sendEnglishFeedbackEmail(this, toolbar);
                break;
            case R.id.sp:
                openActivity(com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity.class);
                break;
            case R.id.gy:

                // The body comes from layout dq. The positive button is tinted with the stored
                // accent colour, falling back to colour resource cr.
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title(R.string.j3)
                        .customView(R.layout.dq, true)
                        .positiveText(R.string.a9q)
                        .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                        .build();

                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the latest Version on the IO scheduler and handles it on the main thread.
     * onSubscribe shows progress, and onError or onComplete dismisses it.
     */
    private void checkForUpdate() {
        Observable.create((ObservableOnSubscribe<Version>) e -> {
            // The fetch runs inside create, so an exception it throws reaches onError and does not
            // escape. RxJava 2 also turns onNext(null) into an error.
            Version version = AppUtils.fetchLatestVersion();
            e.onNext(version);
            e.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AppUtils2.mainThread())
                .subscribe(new Observer<Version>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        registerListener(d);
                        // The progress appears at subscribe time, on the subscribing thread, which
                        // is the main thread when a click starts the check.
                        showProgressWithMessage(getString(R.string.gw));
                    }

                    @Override
                    public void onNext(Version version) {
                        // Example: a remote code of 12 against an installed 11 counts as newer and
                        // opens the store page. Equal or lower codes take the snackbar branch.
                        if (version.getVersionCode() > PackageUtils.getVersionCode()) {
                            ToastUtils.showLong(getString(R.string.py, version.getVersionName()));
                            AppUtils.openCoolApk(AboutActivity.this, toolbar);
                        } else {
                            ToastUtils3.showSnackbar(AboutActivity.this, toolbar, getString(R.string.ch));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete are mutually exclusive, so each path dismisses
                        // the progress exactly once.
                        dismissProgress();
                        Logger.e(e.toString());
                        ToastUtils3.showSnackbar(AboutActivity.this, toolbar, getString(R.string.a5r));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Inflates the five-star layout with no parent. Each star's listener stores its rank in
     * selectedRating, shows image eu up to that star and et after it, and enables the dialog's
     * positive button. Example: tapping the third star sets 3, fills stars one to three with eu
     * and sets four and five to et.
     */
    private View createRatingView() {
        View view = getLayoutInflater().inflate(R.layout.e1, null);

        ImageView starImage1 = view.findViewById(R.id.a0z);
        ImageView starImage2 = view.findViewById(R.id.a10);
        ImageView starImage3 = view.findViewById(R.id.a11);
        ImageView starImage4 = view.findViewById(R.id.a12);
        ImageView starImage5 = view.findViewById(R.id.a13);

        starImage1.setOnClickListener(v -> {
            selectedRating = 1;
            starImage1.setImageResource(R.mipmap.eu);
            starImage2.setImageResource(R.mipmap.et);
            starImage3.setImageResource(R.mipmap.et);
            starImage4.setImageResource(R.mipmap.et);
            starImage5.setImageResource(R.mipmap.et);
            // Undoes the disabling and dimming done in showRatingDialog. The lambda reads the
            // dialog field when tapped, so it acts on the dialog current at that moment.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        starImage2.setOnClickListener(v -> {
            selectedRating = 2;
            starImage1.setImageResource(R.mipmap.eu);
            starImage2.setImageResource(R.mipmap.eu);
            starImage3.setImageResource(R.mipmap.et);
            starImage4.setImageResource(R.mipmap.et);
            starImage5.setImageResource(R.mipmap.et);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        starImage3.setOnClickListener(v -> {
            selectedRating = 3;
            starImage1.setImageResource(R.mipmap.eu);
            starImage2.setImageResource(R.mipmap.eu);
            starImage3.setImageResource(R.mipmap.eu);
            starImage4.setImageResource(R.mipmap.et);
            starImage5.setImageResource(R.mipmap.et);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        starImage4.setOnClickListener(v -> {
            selectedRating = 4;
            starImage1.setImageResource(R.mipmap.eu);
            starImage2.setImageResource(R.mipmap.eu);
            starImage3.setImageResource(R.mipmap.eu);
            starImage4.setImageResource(R.mipmap.eu);
            starImage5.setImageResource(R.mipmap.et);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        starImage5.setOnClickListener(v -> {
            selectedRating = 5;
            starImage1.setImageResource(R.mipmap.eu);
            starImage2.setImageResource(R.mipmap.eu);
            starImage3.setImageResource(R.mipmap.eu);
            starImage4.setImageResource(R.mipmap.eu);
            starImage5.setImageResource(R.mipmap.eu);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        });

        return view;
    }

    /**
     * Resets selectedRating so an earlier choice does not carry over. It then builds the dialog
     * around a fresh star view and shows it with the positive button disabled until a star is
     * tapped.
     */
    private void showRatingDialog() {
        selectedRating = 0;

        View view = createRatingView();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a4h);
        builder.setMessage(R.string.a4i);
        builder.setView(view);
        builder.setPositiveButton(R.string.a_y, (dialog, which) -> {
            // A rating of 1 to 4 only shows progress for 500 ms, then stores gave_reputation as
            // true and shows a toast. A rating of 5 opens the market rating page instead.
            if (selectedRating != 5) {
                showProgressWithMessage(getString(R.string.a3d));
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // a dialog click, so the delayed block runs on the UI thread.
                new Handler().postDelayed(() -> {
                    dismissProgress();
                    PreferenceUtils.putBoolean("gave_reputation", true);
                    ToastUtils.show(getString(R.string.a_e));
                }, 500);
            } else {
                AppUtils.openMarketRating(AboutActivity.this, toolbar, false, false);
                ToastUtils.show(getString(R.string.a_f));
            }
        });
        builder.setNegativeButton(R.string.g2, null);
        // builder.show() creates and shows the dialog in one step. getButton returns the buttons
        // only after the dialog is shown, so the gating has to come after this line.
        dialog = builder.show();
        // Clickable false plus alpha 0.5 gate the button until a star listener restores both.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
    }

    /**
     * The RecommendView loading callbacks have no effect on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Shows the message, then installs layout ei as the adapter's empty view inside the list's
     * parent and makes it visible. Its jq button re-sets the adapter, hides the empty view and
     * asks presenter6 to load again.
     */
    @Override
    public void showError(String msg) {
        dismissProgress();
        ToastUtils.show(msg);
        recommendAdapter.setEmptyView(R.layout.ei, (ViewGroup) recyclerView.getParent());
        recommendAdapter.getEmptyView().setVisibility(View.VISIBLE);
        recommendAdapter.getEmptyView().findViewById(R.id.jq).setOnClickListener(v -> {
            recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.getEmptyView().setVisibility(View.GONE);
            presenter6.loadRecommendations();
        });
    }

    @Override
    public void showRecommendations(List<AppRecommend> datas) {
        // Replaces the adapter's items with the list the presenter delivered.
        recommendAdapter.setNewData(datas);
    }

    /**
     * An item whose lookup throws or yields null is ignored after logging. Otherwise
     * isOpenWithGooglePlay chooses between a choice dialog and opening the download URL directly.
     */
    private void setupItemClick() {
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppRecommend appRecommend;

            try {
                // The cast sits inside the try, so a wrong item type or a bad position is logged
                // and not thrown.
                appRecommend = (AppRecommend) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (appRecommend == null) {
                return;
            }
            Logger.d("position: " + position + " ,item：" + appRecommend.toString());
            if (appRecommend.isOpenWithGooglePlay()) {
                showRecommendDialog(appRecommend);
            } else {
                AppUtils.openUrl(this, appRecommend.getDownloadUrl());
            }
        });
    }

    /**
     * Offers two items, pre-selecting index 0. Index 0 opens the download URL and any other index
     * goes to openInPlayStore. Returning true from the callback accepts the selection.
     */
    private void showRecommendDialog(AppRecommend appRecommend) {

        String[] items = new String[]{getString(R.string.fj), getString(R.string.r0)};

        new MaterialDialog.Builder(this)
                .title(R.string.a0q)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);

                    if (which == 0) {
                        AppUtils.openUrl(AboutActivity.this, appRecommend.getDownloadUrl());
                    } else {
                        openInPlayStore(AboutActivity.this, appRecommend.getPackageName(), appRecommend.getDownloadUrl());
                    }

                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    /**
     * Aims an intent at the store app's URL-handler activity with a market details URI built from
     * packageName. Any Throwable along the way is logged and shown in a snackbar with its text.
     */
    private void openInPlayStore(Context context, String packageName, String downloadUrl) {
        Intent intent;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.e(e.toString());
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.a06, e.toString()));
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and does nothing at runtime, so the original throwable
        // propagates as it is. Callers write throw sneakyThrow(t), so the compiler sees a
        // RuntimeException and no throws clause is needed.
        throw (T) thrown;
    }
}
