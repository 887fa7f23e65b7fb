/*
 * Shows a list of recommended apps, filled by a RecommendPresenter through the RecommendView
 * callbacks. Tapping an app opens its download link, either straight in a browser chooser or
 * through a dialog that offers the browser or the Play Store app. The lifecycle hooks inherited
 * from BaseActivity each also run verifyInstallation with their own encoded arguments and exit
 * code. That check compares the installed package's version code, version name, application class
 * and signing-certificate MD5 against expected values, and on a mismatch it opens a page and ends
 * the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.RecommendPresenter;
import unnamed.RecommendView;
import unnamed.Logger;

public class AppRecommendActivity extends BaseActivity implements RecommendView {

    /**
     * Bound views come from the ac layout returned by getLayoutId; the progress group is hidden by
     * hideLoading and shown again on retry.
     */
    @BindView(R.id.x7) RecyclerView mRecyclerView;
    @BindView(R.id.wd) LinearLayout mProgressGroup;

    AppRecommendAdapter adapter;
    /**
     * Filled by the injector in setupEvents and copied into the inherited presenter field in
     * initListeners, so it must be injected before initListeners runs.
     */
    RecommendPresenter presenter3;

    /**
     * Needs adapter to be set first, because it is attached here and then given its click
     * listener.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        mRecyclerView.setAdapter(adapter);
        initItemClickListener();
    }

    private void initItemClickListener() {
        // A failed lookup or cast is logged and the tap is ignored, as is a null item.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            AppRecommend item;
            try {
                item = (AppRecommend) adapter.getItem(i);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }

            if (item == null) return;
            Logger.d((Object) ("position: " + i + " ,item：" + item.toString()));

            // Items flagged for Google Play get a chooser dialog; all others go straight to the
            // browser chooser.
            if (item.isOpenWithGooglePlay()) {
                showDownloadChoice(item);
            } else {
                openBrowser(this, item.getDownloadUrl());
            }
        });
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.cx);
        initRecyclerView();
        // Each hook passes its own argument set and exit code, so the code the process exits with
        // shows which hook found the mismatch.
        verifyInstallation(
                "MTM0MjExOTQ3MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MzY2OTkyNDI4fDEwLjAuNg==",
                "NTE5MDcxMDMwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTMwODkxMTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                63);
    }

    @Override
    public void initListeners() {
        // Runs attachView on the injected presenter so that its callbacks reach this activity.
        presenter = presenter3;
        presenter.attachView(this);
        verifyInstallation(
                "MTIyNDE5MzkyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTkyODc3MDQ5NnwxMC4wLjY=",
                "MjU3NTg3OTU4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTE1NDc5NzkxMjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                13);
    }

    @Override
    public void setupEvents() {
        // Injection fills adapter and presenter3, which the other hooks use.
        injector.inject(this);
        verifyInstallation(
                "MzEzNDE5OTY2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTEwODgyODU5NXwxMC4wLjY=",
                "MTc1MTU5MDgyNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "NzMxMjUyNDA1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                47);
    }

    @Override
    public int getLayoutId() {
        verifyInstallation(
                "MTczMzc5NDA0OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTYzNzI3MTI2OXwxMC4wLjY=",
                "MTk0MjM3MDU3Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTMyNDYxODc0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                56);
        return R.layout.ac;
    }

    // Checks version, application class and signing certificate; on a mismatch opens the given page and exits
    private static void verifyInstallation(String encodedUrl, String encodedVersion, String encodedAppClass,
                                           String encodedSignature, int exitCode) {
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            // MD5 yields 16 bytes, so the expected signature string is 32 lowercase hex
            // characters.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // The mask turns a signed byte into 0–255; for example, byte -1 becomes "ff", and
                // byte 10 becomes "a", which the next line pads to "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) signatureHex.append("0");
                signatureHex.append(hex);
            }

            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code is compared to a fixed number and not to an encoded argument.
            if (506 != packageInfo.versionCode) {
                // The checks run one after another, and the first mismatch exits, so later checks
                // do not run.
                exitWithNotice(context, encodedUrl, exitCode);
            }
            if (!decodeField(encodedVersion).equals(versionName)) {
                exitWithNotice(context, encodedUrl, exitCode);
            }
            if (!decodeField(encodedAppClass).equals(App.getAppContext().getClass().getName())) {
                exitWithNotice(context, encodedUrl, exitCode);
            }
            if (!decodeField(encodedSignature).equals(signatureHex.toString())) {
                exitWithNotice(context, encodedUrl, exitCode);
            }
        } catch (Exception e) {
            // Any failure, including a missing signature or a malformed encoded value, is rethrown
            // unchanged from here instead of being wrapped.
            throw sneakyThrow(e);
        }
    }

    // The encoded values hold "prefix|value"; only the part after the bar is used
    private static String decodeField(String encoded) {
        // The bar is escaped because split takes a regex; a decoded value with no bar makes index
        // 1 throw ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    private static void exitWithNotice(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(encodedUrl)));
        // The view intent is started before the exit, so the page opens while this process ends
        // with exitCode.
        context.startActivity(intent);
        System.exit(exitCode);
    }

    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
        // Only hides the progress group; showLoading leaves the views as they are.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        dismissProgress();
        ToastUtils.show(error);
        // Replaces the empty view with the ei error layout, whose jq button acts as a retry.
        adapter.setEmptyView(R.layout.ei, (ViewGroup) mRecyclerView.getParent());
        adapter.getEmptyView().setVisibility(View.VISIBLE);
        adapter.getEmptyView().findViewById(R.id.jq).setOnClickListener(v -> {
            // Setting the adapter again and hiding the error view brings back the list before the
            // progress group is shown.
            mRecyclerView.setAdapter(adapter);
            adapter.getEmptyView().setVisibility(View.GONE);
            mProgressGroup.setVisibility(View.VISIBLE);
            presenter3.hideLoading();
        });
    }

    private void showDownloadChoice(AppRecommend item) {
        // The order matters: position 0 is the browser and any other position is the Play Store,
        // as handled in the callback below.
        final String[] items = {getString(R.string.fj), getString(R.string.r0)};
        new MaterialDialog.Builder(this)
                .title(R.string.a0q)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog1, itemView, position, text) -> {
                    Logger.d((Object) ("which: " + position + " ,text: " + String.valueOf(text)));
                    if (position == 0) {
                        openBrowser(this, item.getDownloadUrl());
                    } else {
                        openGooglePlay(this, item.getPackageName(), item.getDownloadUrl());
                    }
                    return true;
                })
                .positiveText(getString(R.string.a9q))
                .positiveColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .widgetColor(PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr)))
                .show();
    }

    private void openGooglePlay(Context context, String packageName, String downloadUrl) {
        try {
            // If the Play Store app is not installed this returns null, so setComponent throws;
            // the Throwable catch turns that into a snackbar showing the error text.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            launchIntent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            // The market URI names the app by package name; downloadUrl is not used here.
            launchIntent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(launchIntent);
        } catch (Throwable e) {
            Logger.e(e.toString());
            ToastUtils3.showSnackbar(this, toolbar, getString(R.string.a06, e.toString()));
        }
    }

    public static void openBrowser(Context context, String url) {
        try {
            Intent ageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The chooser lets the user pick a browser; an ActivityNotFoundException is only
            // logged, and no message is shown.
            Intent intent = Intent.createChooser(ageIntent, context.getString(R.string.h2));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(e.toString());
        }
    }

    @Override
    public void showRecommendations(List<AppRecommend> appRecommend) {
        adapter.setNewData(appRecommend);
        // The e9 layout is installed after the new data so that it serves as the placeholder for
        // an empty list.
        adapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
        adapter.getEmptyView().setVisibility(View.VISIBLE);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e); with T
        // inferred as unchecked, no throws clause is needed, and this line throws before any
        // return.
        throw (T) thrown;
    }

}
