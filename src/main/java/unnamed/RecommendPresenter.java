/*
 * Loads a list of recommended apps from a remote service and gives it to the view, and at startup
 * checks the installed package against fixed expected values. loadRecommendations fetches on the
 * IO scheduler, drops one package name from the list, and delivers the rest on the main thread
 * through a LoadingSubscriber. That subscriber's subscription is registered with the presenter.
 * initData runs that load and then the checks, and any failing check opens a web page and ends the
 * process with exit status 5.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.entity.RecommendedResponse;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

public class RecommendPresenter extends BasePresenter<RecommendView, AppRecommend> implements RecommendContract {
    /**
     * Shared by all instances, created on the first fetch and reused afterwards.
     */
    private static OkHttpClient httpClient;

    Context context;

    public void loadRecommendations() {
        Observable.create((ObservableOnSubscribe<List<AppRecommend>>) emitter -> {
                    // A failed fetch or parse is only logged. onComplete still follows, so the
                    // subscriber sees completion with no onNext, and the view is not given a list.
                    try {
                        emitter.onNext(fetchRecommendations().getData());
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }

                    emitter.onComplete();
                })
                .map(recommends -> {
                    List<AppRecommend> temp = new ArrayList<>();

                    // Order is kept. For example, three entries where one matches the excluded
                    // package name leave two.
                    for (AppRecommend recommend : recommends) {
                        if (!"example.stopapp".equals(recommend.getPackageName())) {
                            temp.add(recommend);
                        }
                    }

                    return temp;
                })
                .subscribeOn(AppUtils2.getIoScheduler()).observeOn(AppUtils2.mainThread())
                .subscribe(new LoadingSubscriber<List<AppRecommend>>(view, true) {

                    @Override
                    public void onNext(List<AppRecommend> appRecommends) {
                        // The base subscriber's handling runs before the view receives the list.
                        super.onNext(appRecommends);
                        view.showRecommendations(appRecommends);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The disposable is passed to addSubscription so the presenter keeps track
                        // of this load.
                        addSubscription(disposable);
                    }
                });
    }

    private RecommendedResponse fetchRecommendations() throws IOException {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }

        Request request = new Request.Builder()
                .url("https://recommend.example/api/v2/app_recommend/pull?limit=10&package_name=com.zalvatra.anzenbokusu")
                .build();

        // execute blocks, so this must run off the main thread. The whole body is read into one
        // string, logged, and then parsed.
        String rawJson = httpClient.newCall(request).execute().body().string();
        Logger.d(rawJson);

        Gson gson = new Gson();
        // A new Gson is made on each call. An empty body parses to null, and getData on that null
        // then throws inside the emitter, where the error is logged.
        return gson.fromJson(rawJson, RecommendedResponse.class);
    }

    /**
     * SneakyThrows lets the rethrown checked exceptions leave a method that declares none.
     */
    @SneakyThrows
    @Override
    public void initData() {
        super.initData();
        // The load starts before the checks, so its request may already be under way when a check
        // ends the process.
        loadRecommendations();

        // Integrity checks: exit when the version, application class or signing certificate differs from the expected values
        try {
            Context context = App.getAppContext();
            String packageName = context.getPackageName();
            // Only the first signing certificate is read, and GET_SIGNATURES is the flag that
            // fills the signatures array.
            Signature sig = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
            byte[] siga = sig.toByteArray();

            StringBuilder hexString = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(siga);
            byte[] digestedBytes = md5.digest();
            for (int i = 0; i < digestedBytes.length; i++) {
                // Each byte is masked to 0..255 and padded to two hex digits. For example, byte
                // 0x0A gives "a" from toHexString and becomes "0a", so the MD5 digest turns into a
                // 32-character lowercase string.
                if (Integer.toHexString(0xFF & digestedBytes[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & digestedBytes[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & digestedBytes[i]));
                }
            }

            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String Name = packageInfo.versionName;
                int vcode = packageInfo.versionCode;
                // versionCode must equal this fixed number; any other value opens the same page
                // and exits.
                if (vcode != 506) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each stored value is Base64 text holding two fields separated by "|", and
                    // only the second field is used.
                    intent.setData(Uri.parse(new String(Base64.decode("LTE2NDEwNzQ5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(5);
                }

                // The versionName must equal the decoded second field exactly.
                if (!(new String(Base64.decode("NzEyMTkyMTQ1fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1]).equals(Name)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE2NDEwNzQ5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(5);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }


            // The runtime class name of the application context must equal the stored class name.
            if (!(new String(Base64.decode("LTk2NjMzNzQxNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]).equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE2NDEwNzQ5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }

            // The hex digest is compared with equals, so case matters and the stored value must be
            // lowercase.
            if (!(new String(Base64.decode("MTMzNjEyMTk1NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1]).equals(hexString.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE2NDEwNzQ5NDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }

        } catch (Exception e) {
            // Rethrowing keeps the original exception, and with SneakyThrows the caller receives
            // it unchanged.
            throw e;
        }
    }

    /**
     * This starts another recommendations load and hides nothing itself.
     */
    public void hideLoading() {
        loadRecommendations();
    }
}
