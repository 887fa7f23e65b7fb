/*
 * Loads the image bucket list on the IO scheduler and delivers it to the view on the main thread,
 * then checks the installed package on the calling thread. debugMode chooses the bucket source.
 * Each check compares a package value with field index 1 of an embedded Base64 string split on
 * '|'. On any mismatch it opens a link decoded the same way and ends the process with exit status
 * 64. Any exception from the checks is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import java.security.MessageDigest;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ImageBucketPresenter extends BasePresenter<ImageBucketView, ImageBucket> implements ImageBucketContract {

    /**
     * The source reads this when it runs on the IO scheduler, so call setDebugMode before
     * initData.
     */
    boolean debugMode = false;

    @Override
    public void initData() {

        // The source emits the whole list as a single item and then completes, so the view gets
        // one showImageBuckets call per load.
        Observable.<List<ImageBucket>>create(emitter -> {
            if (debugMode) {
                emitter.onNext(DebugImageBuckets.getInstance().getBuckets());
            } else {
                emitter.onNext(ImageBuckets.getInstance().getBuckets());
            }
            emitter.onComplete();
        })
                .subscribeOn(AppUtils2.getIoScheduler())
                .observeOn(AppUtils2.mainThread())
                .subscribe(new LoadingSubscriber<List<ImageBucket>>(view, true) {
                    @Override
                    public void onNext(List<ImageBucket> imageBuckets) {
                        super.onNext(imageBuckets);
                        view.showImageBuckets(imageBuckets);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }

                });


        // Integrity check of the installed package
        try {

            Context context = App.getAppContext();

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; an empty array throws here, and the outer catch
            // rethrows that exception.
            byte[] input = pi.signatures[0].toByteArray();

            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input);
            byte[] messageDigest = md.digest();

            for (byte array : messageDigest) {
                // Masking with 0xFF maps a signed byte to 0..255, so -1 prints as ff and not as a
                // sign-extended int. Values below 16 give one digit and get a leading zero, so 10
                // becomes 0a. The 16-byte MD5 digest therefore always gives 32 lowercase
                // characters.
                int value = (array & 0xFF);
                if (Integer.toHexString(value).length() == 1) {
                    sb.append("0").append(Integer.toHexString(value));
                } else {
                    sb.append(Integer.toHexString(value));
                }
            }

            try {
                PackageInfo pi1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(),
                        0);
                String version = pi1.versionName;
                // The version code must be exactly 506; any other value, higher or lower, opens
                // the link and exits.
                if (506 != pi1.versionCode) {
                    Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                    uriIntent.setData(Uri.parse(new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9r" +
                            "YWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(uriIntent);
                    // The process ends here, so later checks do not run and a bucket list that has
                    // not yet arrived is never shown.
                    System.exit(64);
                }
                // The installed versionName must match the expected text exactly.
                if (!new String(Base64.decode("LTE4MTAzMTkzOTd8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                    uriIntent.setData(Uri.parse(new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9r" +
                            "YWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(uriIntent);
                    System.exit(64);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The lookup failure is rethrown unchanged, and the outer catch passes it on
                // through sneakyThrow.
                throw e;
            }

            // The runtime class name of the object returned by App.getAppContext must equal the
            // expected name.
            if (!new String(Base64.decode("LTQxMjI4NTE0Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9r" +
                        "YWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(uriIntent);
                System.exit(64);
            }

            // The hex digest built above is compared case-sensitively with the expected digest
            // text.
            if (!new String(Base64.decode("LTM5NTk1NTg3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(sb.toString())) {
                Intent uriIntent = new Intent(Intent.ACTION_VIEW);
                uriIntent.setData(Uri.parse(new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9r" +
                        "YWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(uriIntent);
                System.exit(64);
            }

        } catch (Exception e) {
            // Checked and unchecked exceptions alike are rethrown as the same object without
            // wrapping, so initData declares none.
            throw sneakyThrow(e);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
