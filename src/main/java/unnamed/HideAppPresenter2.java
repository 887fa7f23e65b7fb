/*
 * Drives the hidden-app screen: it loads stored HideApp records, hides or unhides packages, and
 * reports each outcome to the view. Each action builds an RxJava Observable that does its work on
 * the io scheduler and delivers results to view callbacks on the main thread. The work either
 * toggles a package lock through AppLockChecker when the app is device owner, or runs a shell
 * command built from an AppSettings prefix plus the package name. SafeDataManager holds the
 * records, deleting them on unhide and saving them on hide. The context field must be set before
 * these methods run, and initData's integrity check can end the process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.AppSettings;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ShellUtils;
import com.zalvatra.anzenbokusu.utils.ShellUtils.CommandResult;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the hidden-app list. Work runs off the main thread, and each subscription is
 * registered through addSubscription.
 */
public class HideAppPresenter2 extends BasePresenter<AppHideSortModeView, HideApp> implements FragmentComponentContract {
    /**
     * Written on the io thread by refreshApps and read by its main-thread callbacks. It is reset
     * to zero at the start of every refresh, so it only ever counts the latest run.
     */
    private int successCount;
    /**
     * Used for device-owner checks and for error-message lookup in the observers. No method of
     * this class assigns it, so whoever creates the presenter must set it before calling the hide,
     * unhide or refresh methods.
     */
    Context context;
    @Override
    @SneakyThrows
    public void initData() {
        super.initData();
        try {
            // Integrity check: exit when the signature, version or application class do not match
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed. Indexing at 0 requires the package to report at
            // least one signature.
            byte[] cert = signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Hex-encodes the digest. Each byte is masked with 0xFF so it is read as unsigned, and
            // one-digit values get a leading zero so every byte yields two characters. For
            // example, byte 0x0A gives "a", padded to "0a", and byte -1 gives 255, which is "ff".
            // The 16 digest bytes therefore become 32 lowercase characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                else builder.append(Integer.toHexString(0xFF & digest[i]));
            }
            PackageInfo packageInfo1;

            try {
                packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = packageInfo1.versionName;
                int versionCode = packageInfo1.versionCode;

                // The versionCode is checked against a fixed constant before the versionName, so a
                // wrong code exits without reaching the name comparison.
                if (versionCode != 506) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(76);
                }
                // Each embedded value decodes to two fields separated by a pipe, and only the
                // second field, at index 1, is compared. The pipe is escaped because split takes a
                // regular expression.
                final String s0 = new String(Base64.decode("LTQzMTUzNTAyMXwxMC4wLjY=", Base64.DEFAULT));
                String[] splits0 = s0.split("\\|");
                if (!splits0[1].equals(version)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(76);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            final String s00 = new String(Base64.decode("LTE3Nzg3NjEzNDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT));
            String[] splits00 = s00.split("\\|");
            // Compares the runtime class name of the application context object, so any other
            // Application subclass fails the check.
            if (!splits00[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(76);
            }

            final String s2_0 = new String(Base64.decode("LTE1MDgwNzkxNDN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT));
            String[] splits2_0 = s2_0.split("\\|");
            // String equality is case-sensitive, and toHexString produces lowercase, so the
            // expected digest must be in lowercase to match.
            if (!splits2_0[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(76);
            }
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * True only for operation 1, and only when the app is not already hidden. In device-owner mode
     * that means its package is not locked; otherwise it means the stored isHided flag is false.
     */
    private boolean canHide(HideApp app, int operation) {
        return 1 == operation && (AppLockChecker.isDeviceOwner(context) ? !AppLockChecker.isPackageLocked(app.getPackageName()) : !app.isHided());
    }
    /**
     * Confirms the outcome after the command ran. It checks the hidden state when hiding and the
     * unhidden state when unhiding. The flag is passed through unchanged, and setAppHidden
     * supplies the current device-owner status.
     */
    private boolean applyHideResult(boolean canHide, HideApp app, boolean isForceHide) {
        if (canHide) return AppLockChecker.isHiddenFor(isForceHide, app.getPackageName());

        return AppLockChecker.isUnhiddenFor(isForceHide, app.getPackageName());
    }
    /**
     * True only for operation 0 when the app is already visible. A record in device-owner mode is
     * judged by its lock state, and any other record by its flag. setAppHidden then reports
     * success without running anything.
     */
    private boolean shouldDisplay(HideApp app, int operation) {
        return 0 == operation && (app.isDeviceOwnerMode() ? !AppLockChecker.isPackageLocked(app.getPackageName()) : !app.isHided());
    }
    /**
     * Queries the records matching the premium flag on the io scheduler and hands the list to
     * view.showHiddenApps on the main thread. The super calls keep LoadingSubscriber's own
     * handling in place.
     */
    public void loadHiddenApps(final boolean isPremium) {
        Observable.create((ObservableOnSubscribe<List<HideApp>>) e -> {
            e.onNext(SafeDataManager.getInstance().getHideAppsByPremium(isPremium));
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AppUtils2.mainThread()).subscribe(new LoadingSubscriber<List<HideApp>>(view, true) {
            @Override
            public void onNext(List<HideApp> apps) {
                super.onNext(apps);
                view.showHiddenApps(apps);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registering the disposable lets the presenter dispose of the stream along with
                // its other subscriptions.
                addSubscription(d);
            }
        });
    }
    /**
     * Unhides every stored app for the premium flag. In device-owner mode it unlocks the package;
     * otherwise it runs the unhide command whose prefix is chosen by the record's mode.
     */
    public void refreshApps(final boolean isPremium) {
        Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> {
                    List<HideApp> apps = SafeDataManager.getInstance().getHideAppsByPremium(isPremium);
                    successCount = 0;
                    boolean isForceHide;
                    isForceHide = AppLockChecker.isDeviceOwner(context);
                    for (HideApp app : apps) {
                        String commandPrefix = AppSettings.getUnhideCommandPrefix(app.getMode());
                        boolean result = false;
                        if (isForceHide) {
                            AppLockChecker.setPackageLocked(app.getPackageName(), false);
                        } else {
                            CommandResult commandResult;
                            commandResult = ShellUtils.execCommand(
                                    commandPrefix + app.getPackageName(), true);
                            Logger.d("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                            result = AppUtils.isSuccess(commandResult);
                        }
                        // An app counts as unhidden if the checker reports it so or the shell
                        // command succeeded. Only then is its record deleted, so failures stay
                        // stored for the next refresh. For example, with three apps and one
                        // failure, successCount becomes 2 and one record remains.
                        if (AppLockChecker.isUnhiddenFor(isForceHide, app.getPackageName()) || result) {
                            successCount++;
                            SafeDataManager.getInstance().deleteHideApp(app);
                        }

                    }
                    // The emitted value goes to an empty onNext. onComplete reads the field
                    // instead.
                    emitter.onNext(successCount);
                    emitter.onComplete();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() {
                        view.showSuccessCount(successCount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // The partial count is still shown, because apps processed before the
                        // error have already been unhidden and deleted.
                        view.showSuccessCount(successCount);
                        view.showError(context.getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                        view.showLoading();
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }
                });
    }
    /**
     * Unhides a single package by name. In device-owner mode it unlocks the package; otherwise it
     * runs the mode-0 unhide command and, on API 21 and above, the mode-1 command as well, and
     * result then takes the second command's outcome.
     */
    public void runCommand(String packageName) {
        Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                    CommandResult commandResult;
                    String defaultCommandPrefix = AppSettings.getUnhideCommandPrefix(0);
                    String compatibilityCommandPrefix = AppSettings.getUnhideCommandPrefix(1);
                    boolean isForceHide;
                    boolean result = false;
                    isForceHide = AppLockChecker.isDeviceOwner(context);
                    if (isForceHide){
                        result = AppLockChecker.setPackageLocked(packageName,false);
                    }else {
                        commandResult = ShellUtils.execCommand(defaultCommandPrefix + packageName, true);
                        Logger.d("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                        result = AppUtils.isSuccess(commandResult);
                        if (Build.VERSION.SDK_INT >= 21) {
                            CommandResult commandResultCompat = ShellUtils.execCommand(compatibilityCommandPrefix + packageName, true);
                            Logger.d("commandResult: " + commandResultCompat.result + " ,successMsg: " + commandResultCompat.successMsg + " ,errorMsg: " + commandResultCompat.errorMsg);
                            result = AppUtils.isSuccess(commandResultCompat);
                        }

                    }
                    // Reports true whenever the checker sees the package unhidden, even if the
                    // command reported failure.
                    emitter.onNext(AppLockChecker.isUnhiddenFor(isForceHide,packageName) || result);

                    emitter.onComplete();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.showLockState(false);
                        view.showError(context.getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                                // The loading indicator is shown only when the app is not device
                                // owner.
                                if (!AppLockChecker.isDeviceOwner(context)) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        view.showLockState(result);
                    }
                });
    }
    /**
     * Applies an operation to one record: 0 shows it, 1 hides it, and 2 unhides it and then
     * deletes the record. For example, hiding a visible record without device owner makes canHide
     * true, picks the hide prefix and runs the shell command, judged by isCommandSucceeded.
     */
    public void setAppHidden(HideApp hideApp, int operation) {
        Observable
                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                    Logger.d("start unhide app: " + hideApp.toString());
                    boolean isForceHide;
                    if (shouldDisplay(hideApp, operation)) {
                        emitter.onNext(true);
                    } else {
                        // The unhide prefix depends on the record's mode and is replaced by the
                        // hide prefix when hiding.
                        String commandPrefix = AppSettings.getUnhideCommandPrefix(hideApp.getMode());

                        isForceHide = canHide(hideApp, operation);
                        if (isForceHide) {
                            commandPrefix = AppSettings.getHideCommandPrefix();
                        }
                        boolean isDeviceOwner = AppLockChecker.isDeviceOwner(context);
                        boolean result = false;
                        CommandResult commandResult;
                        // When hiding, the current device-owner status picks the mechanism. When
                        // unhiding, the mode the record was hidden with picks it, so a package
                        // hidden by lock is unlocked by lock rather than by shell.
                        if (isForceHide ? isDeviceOwner : hideApp.isDeviceOwnerMode()) {
                            AppLockChecker.setPackageLocked(hideApp.getPackageName(), isForceHide);
                        } else {
                            commandResult = ShellUtils.execCommand(
                                    commandPrefix + hideApp.getPackageName(), true);
                            Logger.d("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                            result = isForceHide ? AppUtils.isCommandSucceeded(commandResult) : AppUtils
                                    .isSuccess(commandResult);
                        }
                        // Operation 2 deletes the record and reports true whatever the command
                        // result was.
                        if (operation == 2) {
                            SafeDataManager.getInstance().deleteHideApp(hideApp);
                            emitter.onNext(true);
                        } else if (!applyHideResult(isForceHide, hideApp, isDeviceOwner) && !result) {
                            emitter.onNext(false);
                        } else {
                            // The flag takes the new state. Device-owner mode is recorded only
                            // when hiding; unhiding keeps the earlier mode.
                            hideApp.setIsHided(isForceHide);
                            hideApp.setIsDeviceOwnerMode(isForceHide ? isDeviceOwner : hideApp
                                    .isDeviceOwnerMode());
                            SafeDataManager.getInstance().saveHideApp(hideApp);
                            // Posted after every successful save, for both hides and unhides.
                            EventBus.getDefault()
                                    .post(new AppUnhiddenEvent(hideApp));
                            emitter.onNext(true);
                        }
                    }

                    emitter.onComplete();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        // Reports failure for this package and operation so the view can reset its
                        // state.
                        view.showUnhideResult(false, operation, hideApp.getPackageName());
                        view.showError(context.getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);
                                // The hide-mode view is updated only when the app is not device
                                // owner.
                                if (!AppLockChecker.isDeviceOwner(context)) {
                            view.showHideMode(operation);
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        view.showUnhideResult(result, operation, hideApp.getPackageName());
                    }
                });
    }

    /**
     * Calls initSettings first so the stored root setting is loaded before isRootEnabled reads it.
     * The result is true if that setting is on or the device is detected as rooted.
     */
    public void checkRoot() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            AppSettings.initSettings();
            e.onNext(AppSettings.isRootEnabled() || ShellUtils.isDeviceRooted());
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscription(d);
            }

            @Override
            public void onNext(Boolean isRoot) {
                Logger.d("is root: " + isRoot);
                view.showRootState(isRoot);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the view receives no root state when the check fails.
                Logger.e(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
