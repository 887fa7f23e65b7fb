/*
 * Finds files that the hidden data directory holds but no database record names, and re-imports
 * files the user puts into a LostFile folder on external storage. One click handler serves three
 * buttons. One runs scanLostFiles, which on an io thread fills encryptNames from SafeDataManager,
 * walks the directory with scanForLostFiles, then shows the outcome on the main thread. Another
 * asks for confirmation and then opens showFindDialog, whose button encrypts everything under
 * LostFile through encryptFiles. Scan results live in shared fields that each scan resets first;
 * initData, initListeners, setupEvents and getLayoutId each run the same package check and end the
 * process when it fails.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.FoundLostFileAdapter;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.SafeDataManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;

public class FindLostFileActivity extends BaseActivity {

    /**
     * Records loaded for the current scan; each load replaces the list rather than adding to it,
     * so after paging it holds only the last page, while the names collected from it stay in
     * encryptNames.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Encrypted names of every database record, collected before the walk; scanForLostFiles treats
     * a file whose name appears here as accounted for.
     */
    private List<String> encryptNames = new ArrayList<>();
    /**
     * Paths of unknown files without the h- or e- prefix, which are listed but not restored; this
     * list is handed to the adapter in showFileListDialog.
     */
    private List<String> foundPaths = new ArrayList<>();
    /**
     * Set when at least one path was added to foundPaths during the current scan.
     */
    private boolean hasFoundFiles;
    /**
     * Count of unknown prefixed files encrypted to the restore path during the current scan;
     * onComplete checks it before hasFoundFiles.
     */
    private int restoredCount;

    @Override
    public void initData() {
        toolbar.setTitle(getString(R.string.p7));
        // Exit when the signature, version or application class of the package was changed
        try {
            Context context = App.getAppContext();
            // GET_SIGNATURES is needed for the signatures array to be filled; the first
            // certificate's bytes feed the digest below.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Hex-encodes the 16-byte MD5 digest: masking with 0xff keeps negative bytes positive,
            // and a one-digit result such as 0x0a giving "a" gets a leading zero, so the string
            // always has 32 lowercase characters.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            // Each embedded value is Base64 text holding two fields joined by '|'; only the second
            // field is used, here as the address opened when a comparison fails.
            String statementUrl = new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                    Base64.DEFAULT)).split("\\|")[1];
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // First the versionCode is compared with a fixed number, then versionName, the runtime
            // class name of the application context and the certificate digest are each compared
            // with the second field of a decoded value.
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                // System.exit ends the process at once with status 47, so no later comparison and
                // no caller code runs after a mismatch.
                System.exit(47);
            }
            if (!new String(Base64.decode("MTYzMzc5MzMzOHwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("LTE1NjIwMzM5NjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(47);
            }
            if (!new String(Base64.decode("LTgxODIyMDE2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(47);
            }
        } catch (Exception e) {
            // Checked failures such as NameNotFoundException or NoSuchAlgorithmException are
            // rethrown unchanged through sneakyThrow, so initData needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the import dialog for the LostFile folder at the root of external storage; its
     * positive button encrypts every file found there in the background.
     */
    private void showFindDialog() {
        // The saved accent color, or R.color.cr when none is stored, marks the word LostFile in
        // the message and is also handed to the LostFileScanner observer.
        int color = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        SpannableString spannable = AppUtils.highlightMatches(getString(R.string.pa), "LostFile", color, 0, 0);

        final File lostFileFolder = new File(Environment.getExternalStorageDirectory() + "/LostFile");

        if (!lostFileFolder.exists()) {
            // The folder is created before the dialog shows so the user has a place to put files;
            // the mkdirs result is not checked, so the button handler tests existence again.
            lostFileFolder.mkdirs();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.p7);
        builder.setMessage(spannable);
        builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
            // If the folder is missing when the button is pressed, a snackbar with R.string.y7 is
            // shown and nothing is encrypted.
            if (!lostFileFolder.exists()) {
                ToastUtils3.showSnackbar(FindLostFileActivity.this, toolbar, getString(R.string.y7));
                return;
            }

            File[] listFiles = lostFileFolder.listFiles();

            // listFiles returns null when the path is not a readable directory, and an empty
            // folder has nothing to import; both cases show R.string.ls.
            if (listFiles == null || listFiles.length <= 0) {
                ToastUtils3.showSnackbar(FindLostFileActivity.this, toolbar,
                        getString(R.string.ls));
                return;
            }

            // subscribeOn puts this emitter on an io thread and observeOn delivers events to
            // LostFileScanner on the main thread; the EncryptUtils cancel flag is cleared before
            // the recursive encryption starts.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                EncryptUtils.setCancel(false);
                encryptFiles(listFiles);
                emitter.onComplete();
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LostFileScanner(FindLostFileActivity.this, color));
        });
        // The neutral button opens WebViewActivity, passing the title under extra_title and a help
        // page address under extra_url.
        builder.setNeutralButton(R.string.r8, (dialog, which) -> {
            Intent intent = new Intent(FindLostFileActivity.this, WebViewActivity.class);
            intent.putExtra("extra_title", getString(R.string.p7));
            intent.putExtra("extra_url", "https://docs.example/lost_file_zh.md");
            startActivity(intent);
        });

        // A null listener makes the negative button only dismiss the dialog.
        builder.setNegativeButton(R.string.g2, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Finds files in the hidden data directory that no database record names; returns without a
     * message when that directory does not exist.
     */
    private void scanLostFiles() {
        File databasePath = new File(StoragePaths.getHiddenDataDir());
        if (!databasePath.exists()) return;
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // State is reset inside the emitter, on the io thread, so each scan starts from empty
            // lists, a zero count and a cleared cancel flag.
            hasFoundFiles = false;
            foundPaths.clear();
            restoredCount = 0;
            encryptNames.clear();
            EncryptUtils.setCancel(false);
            long countFileInfo = SafeDataManager.getInstance().countRecyclerBinFileInfos();
            // The value from countRecyclerBinFileInfos picks the loading mode: at most 1000 loads
            // all records in one call, a larger value loads them page by page from page 0.
            if (countFileInfo <= 1000) {
                fileInfos.clear();
                fileInfos = SafeDataManager.getInstance().getAllFileInfos();
                for (FileInfo fileInfo : fileInfos) {
                    encryptNames.add(fileInfo.getEncryptName());
                }
            } else {
                loadFileInfoPage(0);
            }

            // The walk starts only after encryptNames is complete, since any name missing from it
            // would be reported as lost.
            scanForLostFiles(databasePath.listFiles());

            emitter.onComplete();
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable goes to registerListener, and the progress message
                        // R.string.a40 stays up until onError or onComplete dismisses it.
                        registerListener(d);
                        showProgressWithMessage(getString(R.string.a40));
                    }

                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        // The exception text is logged and also shown to the user in a snackbar.
                        ToastUtils3.showSnackbar(FindLostFileActivity.this, toolbar, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();

                        // Restored files come first: when any were restored, the summary dialog
                        // shows and its dismiss listener opens the path list if unrestorable files
                        // were found too; otherwise the list or R.string.ls is shown.
                        if (restoredCount > 0) {
                            showFoundFilesDialog();
                        } else {
                            if (hasFoundFiles) {
                                showFileListDialog();
                            } else {
                                ToastUtils3.showSnackbar(FindLostFileActivity.this, toolbar, getString(R.string.ls));
                            }
                        }
                    }

                    private void showFoundFilesDialog() {
                        int color = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
                        SpannableString spannable = AppUtils.highlightMatches(getString(R.string.a3y),
                                "PrivacySafe/LostFileRestore", color, 0, 0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindLostFileActivity.this);
                        // The title fills R.string.a5p with restoredCount, so three restored files
                        // put 3 into the string; the message highlights the restore folder name in
                        // the accent color.
                        builder.setTitle(getString(R.string.a5p, restoredCount));
                        builder.setMessage(spannable);
                        builder.setPositiveButton(R.string.a9q, null);
                        // Not cancelable, so it closes only through its button; the dismiss
                        // listener then opens the list, so the two dialogs never show at the same
                        // time.
                        builder.setCancelable(false);
                        builder.setOnDismissListener(dialog -> {
                            if (hasFoundFiles) {
                                showFileListDialog();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    private void showFileListDialog() {
                        View view = getLayoutInflater().inflate(R.layout.eq, null);
                        RecyclerView recyclerView = view.findViewById(R.id.x7);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(FindLostFileActivity.this));
                        // The adapter gets the foundPaths list itself, rendering each found path
                        // with row layout R.layout.fu.
                        recyclerView.setAdapter(new FoundLostFileAdapter(R.layout.fu, foundPaths));

                        AlertDialog.Builder builder = new AlertDialog.Builder(FindLostFileActivity.this);
                        builder.setTitle(R.string.pz);
                        builder.setView(view);
                        builder.setPositiveButton(R.string.a9q, null);
                        builder.create().show();
                    }
                });
    }

    /**
     * Runs the same package check as initData, exiting with status 87 on a mismatch.
     */
    @Override
    public void initListeners() {
        // Exit when the signature, version or application class of the package was changed
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            String statementUrl = new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    Base64.DEFAULT)).split("\\|")[1];
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTE3MTA2OTA0MnwxMC4wLjY=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("MTg1MjMyODMxM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("MTk1NzI4ODY1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(87);
            }
        } catch (Exception e) {
            // Checked exceptions pass through sneakyThrow unchanged, as in initData.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same package check as initData, exiting with status 90 on a mismatch.
     */
    @Override
    public void setupEvents() {
        // Exit when the signature, version or application class of the package was changed
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            String statementUrl = new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                    Base64.DEFAULT)).split("\\|")[1];
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("NzI3NjUzNTY5fDEwLjAuNg==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("NjYxMzQ5NzE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("LTEwNzA0MjE3MzR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(90);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the package check and returns R.layout.av only when all four comparisons pass; a
     * mismatch exits with status 98 before any layout is returned.
     */
    @Override
    public int getLayoutId() {
        // Exit when the signature, version or application class of the package was changed
        try {
            Context context = App.getAppContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            String statementUrl = new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    Base64.DEFAULT)).split("\\|")[1];
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (506 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("LTEyNjc4NTkwMzJ8MTAuMC42", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("MTkzMTcwNTUxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("LTQyMTcxMzQyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(statementUrl));
                context.startActivity(intent);
                System.exit(98);
            }
            return R.layout.av;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Asks with R.string.pb before importing; only the positive button R.string.in continues to
     * showFindDialog, and the negative button just closes.
     */
    protected void showRestoreConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pb);
        builder.setPositiveButton(R.string.in, (dialog, which) -> showFindDialog());
        builder.setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife binds these three view ids to one handler: lm starts the scan, ln starts the
     * confirmed LostFile import, and l6 opens FilePreventLoseActivity.
     */
    @OnClick({R.id.lm, R.id.ln, R.id.l6
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lm:
                scanLostFiles();
                break;
            case R.id.ln:
                showRestoreConfirmDialog();
                break;
            case R.id.l6:
                openActivity(FilePreventLoseActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Appends each page's encrypted names to encryptNames and requests the next page while a page
     * holds 1000 or more records. With 1000-record pages and 2500 records, pages 0 and 1 give 1000
     * each and page 2 gives 500, which ends the recursion with 2500 names.
     */
    private void loadFileInfoPage(int page) {
        fileInfos.clear();
        fileInfos = SafeDataManager.getInstance().getAllFileInfoPage(page);
        Logger.d("fileinfos size: " + fileInfos.size());
        for (FileInfo fileInfo : fileInfos) {
            encryptNames.add(fileInfo.getEncryptName());
        }
        if (fileInfos.size() >= 1000) {
            loadFileInfoPage(page + 1);
        }
    }

    /**
     * Walks the tree depth first; each regular file is encrypted to a secure path built from its
     * name alone, so the subfolder structure under LostFile does not appear in the target path.
     */
    private void encryptFiles(File[] files) {
        String target;
        for (File f : files) {
            if (f.isDirectory()) {
                encryptFiles(f.listFiles());
            } else {
                target = StoragePaths.getSecureFilePath(f.getName());
                EncryptUtils.encryptFile(this, f.getAbsolutePath(), target, true, 0, null);
            }
        }
    }

    /**
     * @param files 遍历全部文件
     */
    private void scanForLostFiles(File[] files) {
        // Recursively checks each file in the hidden data directory against encryptNames; the
        // subfolders decrypt, db, account, intruder and wallpaper are not entered.
        for (File f : files) {
            try {
                if (f.isDirectory()) {
                    if (!"decrypt".equals(f.getName())
                            && !"db".equals(f.getName())
                            && !"account".equals(f.getName())
                            && !"intruder".equals(f.getName())
                            && !"wallpaper".equals(f.getName())) {
                        scanForLostFiles(f.listFiles());
                    }
                    continue;
                }

                int fileLi = f.getParent().lastIndexOf("/");

                // The parent folder's own name is the text after the last '/', so a parent of
                // /x/.privacy_safe gives .privacy_safe, and files directly in such a folder are
                // skipped.
                String tmp = f.getParent().substring(fileLi + 1);

                if (".privacy_safe".equals(tmp)) {
                    continue;
                }
                boolean isLostFile = true;
                // Each file is compared with every known name in turn, so the walk costs roughly
                // files times records string comparisons.
                for (String encryptName : encryptNames) {
                    if (f.getName().equals(encryptName)) {
                        isLostFile = false;
                        break;
                    }
                }

                if (isLostFile) {
                    Logger.i("find lost file: " + f.getName());
                    String target;
                    // Names starting with h- or e- are restored. The text after the last '+' is
                    // looked up with getExtensionFromCode, and a non-empty result is appended, so
                    // a name ending in +abc gets the extension for abc. An h- prefix passes 1 to
                    // encryptFile, an e- prefix passes 0.
                    if (f.getName().startsWith("h-") || f.getName().startsWith("e-")) {
                        target = "";
                        if (f.getName().contains("+")) {
                            String code = f.getName().substring(f.getName().lastIndexOf("+") + 1);
                            target = AppUtils.getExtensionFromCode(code);
                        }
                        boolean needHide = f.getName().startsWith("h-");
                        target = StoragePaths.getLostFileRestorePath(!TextUtils.isEmpty(target) ? f.getName() + target : f.getName());
                        EncryptUtils.encryptFile(this, f.getAbsolutePath(), target, true, needHide ? 1 : 0, null);
                        restoredCount++;
                    } else {
                        // Unknown files without either prefix are only recorded for the list
                        // dialog, not restored.
                        hasFoundFiles = true;
                        foundPaths.add(f.getPath());
                    }
                }
            } catch (Exception e) {
                // A failure on one file is logged, and the walk continues with the next file.
                Logger.e(e.toString());
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that path as ending.
        throw (T) throwable;
    }
}
