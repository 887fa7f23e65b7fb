/*
 * Drives a screen that either zips the hidden data directory into one backup file or unzips that
 * file back over the directory, with progress shown in a dialog that cannot be cancelled. Each job
 * is an RxJava Observable that runs on the io scheduler and emits a running entry count. The main
 * thread compares that count with the static StorageUtil.fileCount to move the progress bar, then
 * switches the dialog to its finished state. The four lifecycle hooks initData, initListeners,
 * setupEvents and getLayoutId each repeat a package integrity check. Leaving the screen can first
 * show an interstitial ad, and closing that ad finishes the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.StorageUtil;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ShareUriUtils;
import unnamed.ShareHelper;
import io.reactivex.schedulers.Schedulers;

public class BackupActivity extends BaseActivity {

    /**
     * Label such as "7/20" that pairs the emitted count with StorageUtil.fileCount;
     * showProgressView replaces it each time it inflates a new dialog view.
     */
    protected TextView progressText;

    /**
     * This field, statusIcon and statusText hold views from the most recently inflated progress
     * layout and stay null until showProgressView runs, so the observers may only touch them after
     * onSubscribe.
     */
    private CircleProgressBar progressBar;
    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Highest whole percentage shown so far. It is reset to 0 inside each job before counting
     * starts, and updateProgress only ever raises it.
     */
    private int lastProgress;
    /**
     * True only when the restore job has moved an existing data directory aside. The generic error
     * branch of the restore observer reads it to decide whether to delete the partial directory
     * and rename the saved one back.
     */
    private boolean renamedOld;
    /**
     * Set only by the zip job's onComplete; showDialogOrExit shows the interstitial only when this
     * is true.
     */
    private boolean backupDone;
    /**
     * Set by showDialogOrExit when it shows the interstitial, so the ad's dismissal finishes the
     * activity.
     */
    private boolean shouldCheckLock;

    /**
     * Shown when the restore job cannot rename the current data directory, so nothing has been
     * unzipped over it.
     */
    private void showInfoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.a53);
        builder.setPositiveButton(R.string.a65, null);
        builder.show();
    }

    /**
     * Offers the zip written by exportBackup to other apps through a single-item chooser; the Uri
     * comes from ShareUriUtils rather than a raw file path.
     */
    private void shareBackupFile() {

        try {
            final ShareHelper.Builder intent = new ShareHelper.Builder(this);
            final String mimetype = "*/*";
            intent.setType(mimetype);
            final Uri uri = ShareUriUtils.getUriForFile(this, "*/*", new File(
                    StoragePaths.getBackupFilePath()));
            intent.addStream(uri);
            intent.setChooserTitle(getString(R.string.a82));
            intent.setSingleMode(true);
            intent.build().startChooser();

        } catch (Exception e) {
            ToastUtils.show(getString(R.string.mh, e.toString()));

        }

    }

    /**
     * Unzips the backup file over the hidden data directory, emitting the number of entries
     * extracted so far; it runs from the confirmation in showBackupConfirm.
     */
    private void backupData() {
        final Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                final File backupFile = new File(StoragePaths.getBackupFilePath());
                // With no backup file there is nothing to restore, so the stream fails at once and
                // the onError branch shows a snackbar.
                if (!backupFile.exists()) {
                    emitter.onError(new Throwable("not_found_backup_file"));
                } else {
                    final long dirSize = StorageUtil.getFolderSize(
                            new File(StoragePaths.getHiddenDataDir()));
                    Logger.d("dirSize is " + dirSize);
                    final long backupFileSize = backupFile.length();
                    Logger.d("backupFileSize is " + backupFileSize);

                    // The free-space check needs room for the current directory, the archive and a
                    // 100 MiB margin. Example: a 500 MiB directory, a 300 MiB archive and 850 MiB
                    // free give 500+300+100=900, which is at least 850, so the job stops before
                    // touching any data.
                    if (dirSize + backupFileSize + 100 * 1048576L >= StorageUtil.getFreeSpace()) {
                        Logger.w("device storage not enough!");
                        emitter.onError(new Throwable("error_storage_not_enough"));
                    } else {
                        // Clears whatever sits at the hidden-data backup path first, so the later
                        // rename of the live directory does not collide with an older copy.
                        DbUtils.deleteDir(StoragePaths.getHiddenDataBackupPath());
                        renamedOld = false;
                        // A data directory that exists is renamed out of the way before unzipping.
                        // If the rename fails the job stops with error_rename, and the live
                        // directory is left as it was.
                        if (DbUtils.exists(StoragePaths.getHiddenDataDir())) {
                            //rename
                            renamedOld = DbUtils.rename(StoragePaths.getHiddenDataDir(),
                                    ".privacy_safe.old");
                            Logger.d("rename is success: " + (renamedOld));
                            if (!renamedOld) {
                                emitter.onError(new Throwable("error_rename"));
                                // Returning here keeps onComplete from being emitted after onError
                                // on the same emitter.
                                return;
                            }
                        }
                        // Both the progress baseline and the shared static count are reset before
                        // the archive's entries are counted, so percentages start from zero for
                        // this run.
                        lastProgress = 0;
                        StorageUtil.fileCount = 0;
                        StorageUtil.countZipEntries(StoragePaths.getBackupFilePath());
                        Logger.d("files count: " + StorageUtil.fileCount);
                        // Each callback from unzipFile pushes the running count downstream. If
                        // unzipFile throws, Observable.create routes the exception to onError,
                        // which triggers the rollback branch below.
                        StorageUtil.unzipFile(StoragePaths.getBackupFilePath(),
                                StoragePaths.getHiddenDataDir(), ziped -> {
                                    Logger.d("ziped count: " + ziped);
                                    emitter.onNext(ziped);
                                });
                        emitter.onComplete();
                    }
                }

            }
        });
        // Work runs on an io thread and results are delivered on the main thread, so the observer
        // methods can touch views directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(final Integer ziped) {
                        progressText.setText(ziped + "/" + StorageUtil.fileCount);
                        updateProgress(ziped.intValue());
                    }

                    @Override
                    public void onComplete() {
                        // On success the spinner and counter are hidden and only the positive
                        // button is revealed. For a restore, that button restarts the app (see
                        // showDialogOrExit's sibling showDialogWithView).
                        progressText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.a5d);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The progress dialog is closed first, so each error path below shows its
                        // message over the plain screen.
                        dismissDialog();
                        Logger.e(e.toString());
                        if ("not_found_backup_file".equals(e.getMessage())) {
                            ToastUtils3.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.aal));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            ToastUtils3.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.ko));
                        } else if ("error_rename".equals(e.getMessage())) {
                            showInfoDialog();
                        } else {
                            // Any unexpected failure, such as an exception while unzipping, leads
                            // here. If the old directory had been moved aside, the half-written
                            // directory is deleted and the directory at the backup path is renamed
                            // back to the live name.
                            showErrorMessage(getString(R.string.mh, e.toString()));
                            if (renamedOld) {
                                DbUtils.deleteDir(StoragePaths.getHiddenDataDir());
                                Logger.d("rename old is success: " + (DbUtils.rename(
                                        StoragePaths.getHiddenDataBackupPath(), ".privacy_safe")));
                            }
                        }

                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                        // The disposable goes to registerListener in the base class, and the
                        // non-export progress dialog is built before the io work begins.
                        registerListener(d);
                        showProgressView(false);
                        progressText.setText("1/" + StorageUtil.fileCount);
                    }
                });
    }

    /**
     * Zips the hidden data directory into the backup file, emitting the number of entries written
     * so far; it runs from the confirmation in showRestoreConfirm.
     */
    private void exportBackup() {
        final Observable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                final long dirSize = StorageUtil.getFolderSize(
                        new File(StoragePaths.getHiddenDataDir()));
                Logger.d("dirSize is " + dirSize);
                // Directories of 2048 MiB or more are refused before anything is written. Example:
                // 2100 MiB fails here, while 1900 MiB goes on to the free-space check, which needs
                // 1900+100=2000 MiB below the free space.
                if (dirSize >= 2048 * 1048576L) {
                    emitter.onError(new Throwable("error_more_than_2gb"));
                } else if (dirSize + 100 * 1048576L >= StorageUtil.getFreeSpace()) {
                    Logger.w("device storage not enough!");
                    emitter.onError(new Throwable("error_storage_not_enough"));
                } else {
                    lastProgress = 0;
                    StorageUtil.fileCount = 0;
                    StorageUtil.countFiles(StoragePaths.getHiddenDataDir());
                    Logger.d("files count: " + StorageUtil.fileCount);
                    // The count comes from walking the data directory. With two or fewer entries
                    // the job ends with error_no_need_backup instead of writing an archive.
                    if (StorageUtil.fileCount <= 2) {
                        Logger.w("device storage not enough!");
                        emitter.onError(new Throwable("error_no_need_backup"));
                    } else {
                        // Each callback from zipDirectory reports the running count, and
                        // onComplete follows once the whole directory has been zipped.
                        StorageUtil.zipDirectory(StoragePaths.getHiddenDataDir(),
                                StoragePaths.getBackupFilePath(), ziped -> {
                                    Logger.d("ziped count: " + ziped);
                                    emitter.onNext(ziped);
                                });
                        emitter.onComplete();
                    }
                }
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(final Integer ziped) {
                        progressText.setText(ziped + "/" + StorageUtil.fileCount);
                        updateProgress(ziped.intValue());
                    }

                    @Override
                    public void onComplete() {
                        // Marks that an archive was produced, which lets showDialogOrExit show an
                        // ad on exit. Both buttons are revealed: positive shares the file,
                        // negative only triggers the pending ad.
                        backupDone = true;
                        progressText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.ej);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        dismissDialog();
                        Logger.e(e.toString());
                        // Each known error message picks its own dialog or snackbar, and anything
                        // else is shown as a formatted toast.
                        if ("error_more_than_2gb".equals(e.getMessage())) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    BackupActivity.this);
                            builder.setTitle(R.string.a_s);
                            builder.setMessage(R.string.ei);
                            builder.setPositiveButton(R.string.a9q, null);
                            builder.show();
                        } else if ("error_no_need_backup".equals(e.getMessage())) {
                            ToastUtils3.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.yf));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            ToastUtils3.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.ko));
                        } else {
                            ToastUtils.show(getString(R.string.mh, e.toString()));
                        }

                    }

                    @Override
                    public void onSubscribe(final Disposable d) {
                        // Passing true makes the later positive button share the archive instead
                        // of restarting the app.
                        registerListener(d);
                        showProgressView(true);
                        progressText.setText("1/" + StorageUtil.fileCount);
                    }
                });
    }

    /**
     * Confirmation whose positive button starts backupData, the unzip/restore job; the negative
     * button does nothing.
     */
    private void showBackupConfirm() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.a5a);
        dialog.setMessage(R.string.a5c);
        dialog.setPositiveButton(R.string.a9q, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                backupData();
            }
        });
        dialog.setNegativeButton(R.string.g2, null);
        dialog.create().show();

    }

    /**
     * Confirmation whose positive button starts exportBackup, the zip job.
     */
    private void showRestoreConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a8z);
        builder.setMessage(R.string.a91);
        builder.setPositiveButton(R.string.a9q, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                exportBackup();
            }
        });
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    /**
     * Back and Up both end here. An ad is shown only after a successful zip, and setting
     * shouldCheckLock makes the ad-dismiss callback registered in showProgressView call finish.
     * That callback exists whenever backupDone is true, because the zip job's onSubscribe always
     * builds the progress view first.
     */
    private void showDialogOrExit() {
        if (backupDone && shouldShowAds()) {
            try {
                interstitialAd.show();
                shouldCheckLock = true;
                interstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Shows the interstitial without leaving the screen. shouldCheckLock stays false, so closing
     * the ad does not finish the activity.
     */
    private void showPendingDialog() {
        if (shouldShowAds()) {
            try {
                interstitialAd.show();
                interstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    // Each integrity check opens a page and exits when the signature, version or application class differs.
    @Override
    public void initData() {
        // The toolbar title is set before the check, so the screen has its title whenever the
        // check passes.
        try {
            toolbar.setTitle(R.string.eg);
            Context context = App.getAppContext();
            // Flag 64 asks PackageManager for signing certificates, and the first certificate's
            // bytes are hashed with MD5.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Each digest byte is masked with 0xff to 0..255 and written as two lowercase hex
            // digits. Example: 0x0a becomes "a", which is padded to "0a"; -1 becomes "ff". A
            // 16-byte MD5 digest gives a 32-character string.
            for (int i = 0; i < digest.length; i++) {
                String s;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    s = Integer.toHexString(digest[i] & 0xff);
                } else {
                    s = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(s);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The versionCode must equal 506, and the versionName, the application class name and
            // the signature hash must each match the second field of a Base64 string split on "|".
            // Any mismatch opens the decoded page and ends the process with status 36.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTc4MjM4ODUyNnwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTM3NTY2NDU0NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTczMzE0MTY4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
        } catch (Exception e) {
            // Checked exceptions from the package lookup or the digest are rethrown unchecked, so
            // the overridden signature stays unchanged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same four checks as initData against its own encoded strings, exiting with status
     * 58 on a mismatch.
     */
    @Override
    public void initListeners() {
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String s;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    s = Integer.toHexString(digest[i] & 0xff);
                } else {
                    s = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(s);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("MTEyMzkwODcyM3wxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("MTQ5NTM2MzkzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("NDYxMzMwNjk2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same four checks again, exiting with status 44 on a mismatch.
     */
    @Override
    public void setupEvents() {
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String s;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    s = Integer.toHexString(digest[i] & 0xff);
                } else {
                    s = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(s);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("LTE0MDg3ODkxMTh8MTAuMC42", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("MTk3NjI0NTc4OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("LTExNDkxMTU5OTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same four checks and returns the layout only when all of them pass; a mismatch
     * exits with status 87 before the return is reached.
     */
    @Override
    public int getLayoutId() {
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                String s;
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    builder.append("0");
                    s = Integer.toHexString(digest[i] & 0xff);
                } else {
                    s = Integer.toHexString(digest[i] & 0xff);
                }
                builder.append(s);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTM0MDA2Njg3OXwxMC4wLjY=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTkzNTA5MTMxNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTEyNDEwMjk0MjN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            return R.layout.ad;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Closes the shared alertDialog only when it exists and is on screen, so an error that arrives
     * before the dialog is built does not throw.
     */
    protected void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        showDialogOrExit();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showDialogOrExit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The dm view starts the zip flow through showRestoreConfirm, and the xk view starts the unzip
     * flow through showBackupConfirm.
     */
    @OnClick({R.id.dm, R.id.xk})
    public void onViewClicked(final View view) {
        final int id = view.getId();
        if (id == R.id.dm) {
            showRestoreConfirm();
        } else if (id == R.id.xk) {
            showBackupConfirm();
        }
    }

    /**
     * Inflates a fresh progress layout for each run and rebinds all view fields, tinting the bar
     * and icon with the stored accent colour or a resource default. isExport is passed on so the
     * dialog's positive button knows whether to share or restart.
     */
    private void showProgressView(final boolean isExport) {
        final View progressView = getLayoutInflater().inflate(R.layout.dr, null);
        progressBar = (CircleProgressBar) progressView.findViewById(R.id.wb);
        final int accentColor = PreferenceUtils.getInt("accent_color",
                getResources().getColor(R.color.cr));
        progressBar.setProgressStartColor(accentColor);
        progressBar.setProgressEndColor(accentColor);

        progressText = (TextView) progressView.findViewById(R.id.ji);

        statusIcon = (ImageView) progressView.findViewById(R.id.ge);
        statusIcon.setColorFilter(accentColor);
        statusText = (TextView) progressView.findViewById(R.id.a32);
        statusText.setText(R.string.ek);
        showDialogWithView(progressView, isExport);
        // Loads an interstitial whose dismissal finishes the activity only when showDialogOrExit
        // has set shouldCheckLock. The flag is cleared first, so a second callback does nothing.
        loadInterstitialAd(new InterstitialCallback() {
            @Override
            public void onAction() {
                Logger.d("onAdDisMissed");
                if (shouldCheckLock) {
                    shouldCheckLock = false;
                    finish();
                }
            }

        });
    }

    /**
     * Turns the emitted count into a whole percentage of StorageUtil.fileCount. Example: 7 of 20
     * gives (int)(7/20*100)=35. The float parameter keeps the division from truncating to 0.
     */
    private void updateProgress(final float ziped) {
        final int progress;
        // With no counted entries the division would be meaningless, so the bar is left untouched.
        if (StorageUtil.fileCount == 0) {
            return;
        }
        progress = (int) (ziped / StorageUtil.fileCount * 100);

        // The shown value only rises: a computed percentage at or below lastProgress leaves the
        // bar where it is.
        if (progress - lastProgress >= 1) {
            lastProgress = progress;
        }
        progressBar.setProgress(lastProgress);
    }

    /**
     * Adds a fixed resource text after the given error message and shows the result in a simple
     * one-button dialog.
     */
    private void showErrorMessage(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
        builder.setMessage(message + getString(R.string.a5j));
        builder.setPositiveButton(R.string.a65, null);
        builder.show();
    }

    /**
     * Builds the shared alertDialog around the progress view. Both buttons are hidden right after
     * show(), so the user cannot leave mid-job, and each observer's onComplete reveals the ones
     * that apply.
     */
    private void showDialogWithView(final View view, final boolean isExport) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
        builder.setView(view);
        builder.setNegativeButton(R.string.g2, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                showPendingDialog();
            }
        });
        builder.setPositiveButton(R.string.a9q, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // After a zip, the positive button shares the file and then shows an ad. After a
                // restore, it requests a restart, opens SplashActivity and ends the current
                // process, so the app starts again in a new process.
                if (isExport) {
                    shareBackupFile();
                    showPendingDialog();
                } else {
                    AppRestarter.restart();
                    openActivity(SplashActivity.class);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

            }
        });
        // Not cancelable, so Back or an outside tap cannot close the dialog while a job is still
        // writing files.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets callers write "throw sneakyThrow(e)", which satisfies the
        // compiler's return analysis, while the original exception propagates unchanged.
        throw (T) thrown;
    }
}
