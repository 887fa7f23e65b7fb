/*
 * Provides a base presenter that holds the attached view, collects Rx subscriptions and clears
 * them on destroy. Its initData checks the installed package: it computes a lowercase hex MD5 of
 * the first signing certificate and compares it, the version code, the version name and the
 * application class name with fixed values. Any mismatch opens a fixed web address in a viewer and
 * ends the process with exit status 89. Package lookup and digest failures are rethrown unchecked
 * through rethrow.
 */
package com.zalvatra.anzenbokusu.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.zalvatra.anzenbokusu.base.Presenter;

public class BasePresenter<T extends LoadingView, E> implements BasePresenter2, Presenter<E> {
    /**
     * Set by attachView with an unchecked cast, so a view that is not a T fails only where it is
     * used as a T; null after detachView.
     */
    protected T view;
    private CompositeDisposable compositeDisposable;

    @Override
    public void initData() {
        try {
            Context context = App.getAppContext();
            PackageInfo sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // GET_SIGNATURES returns the signing certificates; only the first one, at index 0, is
            // hashed.
            Signature signature = sign.signatures[0];

            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(signature.toByteArray());
            byte[] digest = md.digest();
            // Each byte is masked to 0-255 and padded to two hex digits, so 0x0A gives "0a" rather
            // than "a", and the 16-byte MD5 yields 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(),
                        0
                );
                String versionName = info.versionName;
                // Each check below ends the same way: a view intent for the part after "|" of an
                // encoded string, then System.exit(89), so nothing after a failed check runs.
                if (506 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s1 = new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    intent.setData(Uri.parse(s1.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(89);
                }
                // The expected version name is the part after "|" of the decoded string; calling
                // equals on that side keeps a null versionName from throwing.
                if (!new String(Base64.decode("LTIxMTMwNDA5OTF8MTAuMC42", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(89);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Compares the runtime class name of the application context with an expected fully
            // qualified name.
            if (!new String(Base64.decode("MTkzMTEzMjIzM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(89);
            }
            // Compares the hex digest built above with the expected value; the match is
            // case-sensitive and the digest is lowercase.
            if (!new String(Base64.decode("NDA0MDc1OTQ0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1].equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTY4ODE4MDQyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(89);
            }
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            // rethrow always throws, so this throw only satisfies the compiler, and the checked
            // exception reaches callers undeclared.
            throw rethrow(e);
        }
    }

    protected void addSubscription(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void attachView(LoadingView view) {
        this.view = (T) view;
    }

    /**
     * Forgets the attached view.
     */
    public void detachView(LoadingView view) {
        // The argument is ignored; the view is cleared whichever view is passed.
        this.view = null;
    }

    // Rethrows a checked exception without declaring it.
    private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
        // The cast to X is erased and not checked, so the original exception object is thrown
        // unchanged.
        throw (X) thrown;
    }
}
