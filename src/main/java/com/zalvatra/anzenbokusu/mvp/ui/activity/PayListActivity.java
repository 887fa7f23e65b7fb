/*
 * Shows a list of pay orders in a RecyclerView and serves as the view for PayListModule, which
 * reports back through showPayOrders, showError and the loading callbacks. Each of the four
 * BaseActivity hooks below does its own setup step and then runs the same gate. The gate hashes
 * the first signing certificate with MD5. It then compares the version code, version name,
 * application class name and that hash against stored values. On any mismatch it opens a view
 * intent and ends the process, and checked exceptions from the gate leave unchecked through
 * sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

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

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.PayListModule;
import unnamed.PayOrderView;

public class PayListActivity extends BaseActivity implements PayOrderView {
    @BindView(R.id.x7)
    RecyclerView mRecyclerView;
    @BindView(R.id.wd)
    LinearLayout mProgressGroup;

    /**
     * Has no initializer in this class; initListeners copies it into presenter and calls
     * attachView on it, which throws NullPointerException if it is still null at that point.
     */
    PayListModule mPresenter;

    /**
     * Also has no initializer here; setupRecyclerView installs it on the list and showPayOrders
     * writes into it, so both need it assigned first.
     */
    PayListAdapter mAdapter;

    /**
     * Returns the layout only after the gate passes; when a check fails the process exits with
     * status 21 before a layout id is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                // Integrity check: signing certificate digest, version and application class
                Context context = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES, so the signatures array is filled;
                // index 0 takes the encoded bytes of the first signer certificate.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // Reset on a fresh instance, so the digest covers exactly the certificate bytes
                // and nothing else.
                md5.reset();
                md5.update(signatureBytes);
                byte[] digestBytes = md5.digest();
                // Builds a lowercase hex string with two characters per byte: each byte is masked
                // with 0xff to its unsigned value, and a one-digit result gets a leading zero, so
                // 0x0a becomes "0a" and -1 becomes 255, "ff"; the 16 MD5 bytes give 32 characters.
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    // Flag 0 asks for the basic package info only, which is enough for versionCode
                    // and versionName.
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any installed version code other than 506 fails the check.
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Each stored string is Base64 text holding two fields joined by "|"; only
                        // the second field is used, here as the URI the view intent opens.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // Exiting right after startActivity means nothing later in the method
                        // runs, including the return of the layout; status 21 identifies this
                        // method, while the other hooks use 94, 74 and 47.
                        System.exit(21);
                    }
                    // Compares the decoded second field with the installed version name; equals is
                    // called on the decoded string, so a null versionName fails the check rather
                    // than throwing.
                    if (!new String(Base64.decode("NjczMTA4NzM2fDEwLjAuNg==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(21);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package is passed on unchanged to the outer handler.
                    throw e;
                }
                // Compares against the runtime class name of the application context, so any other
                // Application class, including a subclass, fails even when the signature matches.
                if (!new String(Base64.decode("LTIwOTExMjk4NDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
                // Compares the decoded value with the hex digest built above; String.equals is
                // case-sensitive, so this depends on toHexString producing lowercase digits.
                if (!new String(Base64.decode("MTY2Mjc5MjE2NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTk1MzE1OTR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(21);
                }
                // Reached only when all four comparisons matched.
                return R.layout.b7;
            } catch (Exception ex) {
                // Rethrown as is; the outer catch turns it into an unchecked throw.
                throw ex;
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the method
            // compile without a return value or a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initData() {
        try {
            // The title and list are set up before the gate, so they are already configured if the
            // gate then ends the process.
            toolbar.setTitle(R.string.a2l);

            // Needs mRecyclerView bound and mAdapter assigned beforehand, since setupRecyclerView
            // uses both.
            setupRecyclerView();
            // Same gate as in getLayoutId, with its own stored strings and exit status 94.
            try {
                // Integrity check: signing certificate digest, version and application class
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digestBytes = md5.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                    if (!new String(Base64.decode("OTcwMDY5Nzk1fDEwLjAuNg==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTY5ODc3NDM3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
                if (!new String(Base64.decode("LTc4MTc0MDc4MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
                // All checks passed; nothing remains to do.
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListeners() {
        try {
            // Copies the presenter into the BaseActivity field, and attachView then registers this
            // activity so the presenter can call showPayOrders and the other callbacks.
            presenter = mPresenter;

            presenter.attachView(this);
            // Same gate again, exiting with status 74 on a mismatch.
            try {
                // Integrity check: signing certificate digest, version and application class
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digestBytes = md5.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(74);
                    }
                    if (!new String(Base64.decode("LTI5MDk2MzY0NnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(74);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE2NzEwODIyMzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(74);
                }
                if (!new String(Base64.decode("NjM5NTg4NzAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(74);
                }
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setupEvents() {
        try {
            // Injection runs before the gate; mPresenter and mAdapter are assigned nowhere else in
            // this class.
            injector.inject(this);
            // Same gate again, exiting with status 47 on a mismatch.
            try {
                // Integrity check: signing certificate digest, version and application class
                Context context = App.getAppContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digestBytes = md5.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (506 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                    if (!new String(Base64.decode("MTYyMzA2NTU2OHwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTc1Mjg4NjA2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                if (!new String(Base64.decode("MTE4Mzk5Njc3MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MTg3ODc2NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void setupRecyclerView() {
        // Fixed size tells the RecyclerView that item changes do not alter its own dimensions;
        // items are stacked vertically with a divider between them, and the adapter is attached
        // last.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Left empty, so the progress group stays as laid out until hideLoading runs.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

        // GONE also removes the group from layout, so the list takes its space.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String s) {
        // Closes the BaseActivity progress indicator before showing the message as a toast.
        dismissProgress();
        ToastUtils.show(s);
    }

    @Override
    public void showPayOrders(List<PayOrder> list) {

        // Replaces the adapter's items with the given list.
        mAdapter.setNewData(list);

        // Sets the empty view from layout eh, using the RecyclerView's parent as its container;
        // this runs again on every call.
        mAdapter.setEmptyView(R.layout.eh, (ViewGroup) mRecyclerView.getParent());
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at each call site, and because generics are erased, the cast does nothing
        // at runtime and the original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
