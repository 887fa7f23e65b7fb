/*
 * Drives a hidden-apps screen: it loads stored HideApp records into lettered sections, hides a
 * batch of apps, unhides one or all of them, checks whether a package can be unlocked, and reports
 * each outcome to the attached view. Each operation wraps its work in an RxJava Observable, reads
 * and writes records through SafeDataManager, and changes a package either through AppLockChecker
 * in device-owner mode or through a shell command otherwise. Every Observable except showLoading's
 * runs on the IO scheduler, and all of them deliver results on the main thread. Every subscription
 * is registered with addSubscription so the base presenter can dispose of it. hideApps and
 * unhideAllApps share the totalApps and successCount fields between the background loop and the
 * main-thread callbacks, and reset them at the start of each run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.BitmapUtils;
import com.zalvatra.anzenbokusu.utils.HideAppNameComparator;
import com.zalvatra.anzenbokusu.utils.HideAppRankComparator;
import com.zalvatra.anzenbokusu.utils.PackageUtils;
import com.zalvatra.anzenbokusu.utils.ShellUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for a HideAppView, typed by BasePresenter to HideApp records, whose operations each
 * post their results back to that view.
 */
public class HideAppPresenter extends BasePresenter<HideAppView, HideApp> implements FragmentComponentContract {
    /**
     * Size of the current hide batch, lowered by one for each app that fails, and used as the
     * progress denominator.
     */
    private int totalApps;
    /**
     * Running 1-based success index during hideApps, and the number of unhidden apps during
     * unhideAllApps.
     */
    private int successCount;
    /**
     * Used for the device-owner checks and for error strings in the callbacks.
     */
    Context context;

    @Override
    public void initData() {
        try {
            super.initData();
            Context context = App.getAppContext();
            // Flag 64 is PackageManager.GET_SIGNATURES, so the first signing certificate is
            // available, and its bytes are hashed with MD5 below.
            byte[] b0 = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            StringBuilder sb0 = new StringBuilder();
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(b0);
            byte[] md5Bytes = md5.digest();
            // Turns the digest into lowercase hex, padding single-digit bytes with a leading zero,
            // so byte 0x0A becomes "0a" and every byte gives exactly two characters.
            for (int i = 0; i < md5Bytes.length; ++i) {
                String hex = Integer.toHexString(md5Bytes[i] & 0xFF);
                if (hex.length() == 1) {
                    sb0.append("0");
                    hex = Integer.toHexString(md5Bytes[i] & 0xFF);
                }
                sb0.append(hex);
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String name = packageInfo.versionName;
                int code = packageInfo.versionCode;
                // If the installed version code differs from the fixed value, a VIEW intent is
                // started for the URL held in the field after '|' of an embedded Base64 string,
                // and the process exits with status 9.
                if (506 != code) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String o = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1];
                    intent.setData(Uri.parse(o));
                    context.startActivity(intent);
                    System.exit(9);
                }
                // The version name must equal the field after '|' of another embedded Base64
                // value, with the same open-and-exit outcome on a mismatch.
                String sv = new String(Base64.decode("LTkxNDY0MDc1NnwxMC4wLjY=", 0)).split("\\|")[1];
                if (!sv.equals(name)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String o = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1];
                    intent.setData(Uri.parse(o));
                    context.startActivity(intent);
                    System.exit(9);
                }
            } catch (PackageManager.NameNotFoundException neverHappened) {
                throw neverHappened;
            }
            // The runtime class name of the application context must match an embedded decoded
            // name.
            if (!new String(Base64.decode("MTA5MjQ1OTI1Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                String o = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1];
                intent.setData(Uri.parse(o));
                context.startActivity(intent);
                System.exit(9);
            }
            // The hex certificate digest built in sb0 must match an embedded decoded value, so
            // these checks run after the digest loop.
            if (!new String(Base64.decode("LTEyMzE5MTIzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sb0.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                String o = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1];
                intent.setData(Uri.parse(o));
                context.startActivity(intent);
                System.exit(9);
            }
        } catch (Throwable thrown) {
            // Any throwable, including a missing package, is rethrown unchecked through
            // sneakyThrow, so initData needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True only in mode 0 and only when the app is currently visible: for device-owner records
     * that means the package is not locked, and otherwise it means the stored hidden flag is
     * false.
     */
    private boolean shouldShowApp(HideApp app, int mode) {
        return 0 == mode && (app.isDeviceOwnerMode() ? !AppLockChecker.isPackageLocked(app.getPackageName()) : !app.isHided());
    }

    public void loadAppList(boolean premium) {
        // Builds the section list off the main thread and hands it to view.showAppList.
        Observable.create((ObservableOnSubscribe<List<HideAppSection>>) emitter -> {
            List<HideApp> appList = SafeDataManager.getInstance().getHideAppsByPremium(premium);
            for (HideApp app : appList) {
                // Records with no rank letter get one from the first letter of the app name and a
                // star level of 0, and are written back so later loads skip this step.
                if (TextUtils.isEmpty(app.getRankLetter())) {
                    app.setRankLetter(PackageUtils.getFirstLetter(app.getAppName()));
                    app.setStarLevel(0);
                    SafeDataManager.getInstance().updateHideAppMode(app);
                }
            }
            // Collections.sort is stable, so sorting by name and then by rank leaves rank order
            // with name order inside each rank.
            Collections.sort(appList, new HideAppNameComparator());
            Collections.sort(appList, new HideAppRankComparator());
            List<HideAppSection> sections = new ArrayList<>();
            String currentKey = "";
            for (HideApp app : appList) {
                // A header section is inserted whenever the rank letter changes; ranks A, A, B
                // give header A, app, app, header B, app.
                if (!currentKey.equals(app.getRankLetter())) {
                    currentKey = app.getRankLetter();
                    sections.add(new HideAppSection(true, app.getRankLetter()));
                    sections.add(new HideAppSection(app));
                } else {
                    sections.add(new HideAppSection(app));
                }
            }
            emitter.onNext(sections);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AppUtils2.mainThread()).subscribe(new LoadingSubscriber<List<HideAppSection>>(view, true) {
            @Override
            public void onNext(List<HideAppSection> appList) {
                super.onNext(appList);
                view.showAppList(appList);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registers the disposable after LoadingSubscriber's own handling, so the load can
                // be cancelled with the presenter's other work.
                addSubscription(d);
            }
        });
    }

    public void showLoading() {
        // Reports root availability: settings are initialised first so isRootEnabled reads loaded
        // values, and the device itself is also probed by ShellUtils. No subscribeOn is set, so
        // the check runs on the subscribing thread.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            AppSettings.initSettings();
            emitter.onNext(AppSettings.isRootEnabled() || ShellUtils.isDeviceRooted());
            emitter.onComplete();
        }).observeOn(AppUtils2.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onNext(Boolean rooted) {
                Logger.e("is root: " + rooted);
                view.showRootState(rooted);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the view receives no root state for that run.
                Logger.e(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void hideApps(List<AppInfo> appList, boolean premium) {
        // A null list does nothing, and no progress is shown.
        if (appList == null) {
            return;
        }
        // totalApps is the number of apps to process and drops by one per failure. successCount
        // is the 1-based index of the next successful app. Example: three apps with the second
        // failing emit 1 and 2, totalApps ends at 2, and 2 is reported.
        totalApps = appList.size();
        successCount = 1;
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            Logger.d("start hide apps~~~~~~");
            // Device-owner status is read once for the whole batch.
            boolean isDeviceOwner = AppLockChecker.isDeviceOwner(context);
            // startIndex gives each new record a consecutive sort index and is handed back when an
            // app is dropped. Starting at 10 with the second of three apps failing, the records
            // get 10 and 11.
            int startIndex = SafeDataManager.getInstance().getNextHideAppSortIndex(premium);
            for (AppInfo appInfo : appList) {
                Logger.d("start hide app : " + appInfo.toString());
                String command = AppSettings.getHideCommandPrefix();
                byte[] iconBytes = BitmapUtils.toBytes(appInfo.getAppDrawable(), Bitmap.CompressFormat.WEBP);
                // Without device owner the record is saved as hidden. With device owner it mirrors
                // the package's current lock state, and is saved again once the lock is on.
                HideApp hideApp = new HideApp(null, appInfo.getAppName(), appInfo.getPackageName(),
                        iconBytes, !isDeviceOwner || AppLockChecker.isPackageLocked(appInfo.getPackageName()),
                        AppUtils.getDeviceInfo(), startIndex++,
                        isDeviceOwner, premium, 0, appInfo.getRankLetter(),
                        PreferenceUtils.getInt("app_hide_mode", 1));
                // The record is stored before any hiding is tried, so a failed hide has to delete
                // it again below.
                boolean success = SafeDataManager.getInstance().saveHideApp(hideApp);
                Logger.d("save hide app info is success: " + success);
                if (success) {
                    boolean commandSuccess = false;
                    // In device-owner mode commandSuccess stays false, so success rests on
                    // isHiddenFor alone; otherwise the hide prefix plus the package name runs as a
                    // shell command.
                    if (isDeviceOwner) {
                        AppLockChecker.setPackageLocked(appInfo.getPackageName(), true);
                    } else {
                        ShellUtils.CommandResult result = ShellUtils.
                                execCommand(command + appInfo.getPackageName(), true);
                        Logger.i("commandResult: " + result.result + " ,successMsg: " +
                                result.successMsg + " ,errorMsg: " + result.errorMsg);
                        commandSuccess = AppUtils.isCommandSucceeded(result);
                    }
                    // Success means either the package is now reported hidden or the shell command
                    // reported success.
                    if (AppLockChecker.isHiddenFor(isDeviceOwner, appInfo.getPackageName()) || commandSuccess) {
                        SafeDataManager.getInstance().saveHideApp(hideApp);
                        emitter.onNext(successCount);
                        if (successCount < totalApps) {
                            successCount++;
                        }
                    } else {
                        // 隐藏失败，从数据库删除
                        SafeDataManager.getInstance().deleteHideApp(hideApp);
                        startIndex--;
                        Logger.w("hide app is failed!");
                        totalApps--;
                    }
                } else {
                    // A failed first save also gives back the index and shrinks the total, but
                    // there is no record to delete.
                    startIndex--;
                    totalApps--;
                }
            }
            // The final count is limited to the number of apps that succeeded, so it is 0 when
            // every app failed.
            successCount = Math.min(successCount, totalApps);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                // Shows 1 over the full batch size before any app has been processed.
                view.showProgress("1/" + totalApps, 0);
            }

            @Override
            public void onNext(Integer index) {
                // totalApps is read when each event arrives on the main thread, so failures
                // counted by then lower the denominator; index 2 of 3 gives 66 after the float
                // result is truncated.
                view.showProgress(index + "/" + totalApps, (int) (index / (float) totalApps * 100));
            }

            @Override
            public void onComplete() {
                view.showSuccessCount(successCount);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                // On error, successCount has not been clamped yet and still holds the next 1-based
                // index.
                view.showSuccessCount(successCount);
                view.showError(context.getString(R.string.mh,
                        e.toString()));
            }
        });

    }

    public void unhideAllApps(boolean premium) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Every record with the given premium flag is processed, whatever state it is in now.
            List<HideApp> hideAppList = SafeDataManager.getInstance().getHideAppsByPremium(premium);
            successCount = 0;
            boolean isDeviceOwner = AppLockChecker.isDeviceOwner(context);
            for (HideApp appInfo : hideAppList) {
                // The unhide prefix depends on the mode stored in the record when it was hidden.
                String command = AppSettings.getUnhideCommandPrefix(appInfo.getMode());
                boolean commandSuccess = false;
                if (isDeviceOwner) {
                    AppLockChecker.setPackageLocked(appInfo.getPackageName(), false);
                } else {
                    ShellUtils.CommandResult result = ShellUtils.
                            execCommand(command + appInfo.getPackageName(), true);
                    Logger.i("commandResult: " + result.result + " ,successMsg: " +
                            result.successMsg + " ,errorMsg: " + result.errorMsg);
                    commandSuccess = AppUtils.isSuccess(result);
                }
                // Packages that neither read as unhidden nor had a successful command keep their
                // record and are not counted.
                if (!AppLockChecker.isUnhiddenFor(isDeviceOwner, appInfo.getPackageName()) && !commandSuccess) {
                    continue;
                }
                successCount++;
                // 从数据库删除
                SafeDataManager.getInstance().deleteHideApp(appInfo);
            }
            // Only the final count is emitted; the callbacks read successCount directly.
            emitter.onNext(successCount);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                view.showLoading();
            }

            @Override
            public void onComplete() {
                view.showUnhideCount(successCount);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                view.showUnhideCount(successCount);
                view.showError(context.getString(R.string.mh,
                        e.toString()));
            }

            @Override
            public void onNext(Integer integer) {
            }
        });
    }

    /**
     * True only in mode 1 when the app is currently visible, using the live lock state under
     * device owner and the stored flag otherwise; unhideApp then hides the app again instead of
     * unhiding it.
     */
    private boolean shouldUnhideApp(HideApp app, int mode) {
        return 1 == mode && (AppLockChecker.isDeviceOwner(context) ? !AppLockChecker.isPackageLocked(app.getPackageName()) :
                !app.isHided());
    }

    public void unhideApp(final HideApp app, final int mode) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {

            Logger.d("start unhide app: " + app.toString());
            // In mode 0 an app that is already visible reports success without running any
            // command.
            boolean isUnhided = shouldShowApp(app, mode);
            if (isUnhided) {
                emitter.onNext(true);
            } else {
                // 先检测当前的隐藏方式
                String command = AppSettings.getUnhideCommandPrefix(app.getMode());
                boolean isUnhideAll = shouldUnhideApp(app, mode);
                // A visible app in mode 1 is re-hidden, so the hide prefix replaces the unhide
                // one.
                if (isUnhideAll) {
                    command = AppSettings.getHideCommandPrefix();
                }

                // 先检测是否是设备拥有模式
                boolean isDeviceOwner = AppLockChecker.isDeviceOwner(context);
                boolean isCommandOk = false;
                // 设备拥有者模式下直接设置，否则执行root命令
                if (isUnhideAll ? isDeviceOwner : app.isDeviceOwnerMode()) {
                    AppLockChecker.setPackageLocked(app.getPackageName(), isUnhideAll);
                } else {
                    ShellUtils.CommandResult result = ShellUtils.
                            execCommand(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + result.result + " ,successMsg: " +
                            result.successMsg + " ,errorMsg: " + result.errorMsg);
                    // Re-hiding and unhiding judge the shell result with different AppUtils
                    // checks.
                    isCommandOk = isUnhideAll ? AppUtils.isCommandSucceeded(result) : AppUtils.isSuccess(result);
                }
                // Mode 2 deletes the record and reports success whatever the attempt above
                // returned.
                if (2 == mode) {
                    // 直接删除应用记录
                    SafeDataManager.getInstance().deleteHideApp(app);
                    emitter.onNext(true);
                } else if (
                        !isPackageHidden(isUnhideAll, app, isDeviceOwner) && !isCommandOk) {
                    emitter.onNext(false);
                } else {
                    // 直接修改设置
                    app.setIsHided(isUnhideAll);
                    // The device-owner flag is refreshed only on re-hide. AppUnhiddenEvent is
                    // posted both when the app is re-hidden and when it is unhidden.
                    app.setIsDeviceOwnerMode(isUnhideAll ? isDeviceOwner : app.isDeviceOwnerMode());
                    SafeDataManager.getInstance().updateHideAppMode(app);
                    EventBus.getDefault().post(new AppUnhiddenEvent(app));
                    emitter.onNext(true);
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                // Outside device-owner mode the view is told the mode when the work is subscribed.
                if (!AppLockChecker.isDeviceOwner(context)) {
                    view.showHideMode(mode);
                }
            }

            @Override
            public void onNext(Boolean success) {
                view.showUnhideResult(success, mode, app.getPackageName());
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                // On error the package is reported as not changed, together with an error message
                // built from the exception text.
                view.showUnhideResult(false, mode, app.getPackageName());
                view.showError(context.getString(R.string.mh,
                        e.toString()));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks the direction just attempted: the hidden state when hideAll is true, and the unhidden
     * state otherwise.
     */
    private boolean isPackageHidden(boolean hideAll, HideApp app, boolean isDeviceOwner) {
        return hideAll ? AppLockChecker.isHiddenFor(isDeviceOwner, app.getPackageName()) :
                AppLockChecker.isUnhiddenFor(isDeviceOwner, app.getPackageName());
    }

    public void checkAppLock(String packageName) {
        // Tries to unhide the package with the prefixes for stored modes 0 and 1, then reports
        // whether it is now visible.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean isCommandOk = false;
            String command0 = AppSettings.getUnhideCommandPrefix(0);
            String command1 = AppSettings.getUnhideCommandPrefix(1);
            boolean isDeviceOwner = AppLockChecker.isDeviceOwner(context);
            if (isDeviceOwner) {
                // Under device owner the return value of setPackageLocked itself counts as command
                // success.
                isCommandOk = AppLockChecker.setPackageLocked(packageName, false);
            } else {
                ShellUtils.CommandResult result = ShellUtils.
                        execCommand(command0 + packageName, true);
                Logger.i("commandResult: " + result.result + " ,successMsg: " +
                        result.successMsg + " ,errorMsg: " + result.errorMsg);
                isCommandOk = AppUtils.isSuccess(result);
                // On API level 21 and above the mode-1 command also runs, and its result replaces
                // the mode-0 result.
                if (Build.VERSION.SDK_INT >= 21) {
                    result = ShellUtils.
                            execCommand(command1 + packageName, true);
                    Logger.i("commandResult: " + result.result + " ,successMsg: " +
                            result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isCommandOk = AppUtils.isSuccess(result);
                }
            }
            // True when either the live unhidden check or the last command succeeded.
            emitter.onNext(AppLockChecker.isUnhiddenFor(isDeviceOwner, packageName) || isCommandOk);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
                // The loading state is shown only when a shell command will run.
                if (!AppLockChecker.isDeviceOwner(context)) {
                    view.showLoading();
                }
            }

            @Override
            public void onNext(Boolean commandSuccess) {
                view.showLockState(commandSuccess);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                view.showLockState(false);
                view.showError(context.getString(R.string.mh,
                        e.toString()));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throwable as unchecked. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), yet the method
        // never returns normally.
        throw (T) thrown;
    }
}
