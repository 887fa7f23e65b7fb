/*
 * Provides the screen for exporting and restoring vault files: export decrypts everything through
 * encryptor.decryptAll, while restore loads the recycler-bin entries off the dialog callback and
 * decrypts them back with undo. Both getLayoutId and initData first run the same integrity check:
 * they hash the first signing certificate with MD5 and compare versionCode, versionName, the
 * application context's class name and that hash with fields taken from Base64-encoded strings. On
 * any mismatch they open a view intent and end the process. The fileList field carries the loaded
 * list from the restore subscriber to showFileList, and sneakyThrow lets checked exceptions leave
 * methods that do not declare them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SafeDataManager;

public class RestoreAndExportActivity extends BaseSafeBoxActivity {

    @Override
    public int getLayoutId() {
        // The layout id is returned only after every check passes; a failing check exits the
        // process before the return is reached.
        try {
            Context gContext = App.getAppContext();
            // Only the first certificate in the signatures array is hashed, so the result depends
            // on which certificate the package manager lists first.
            byte[] sign = gContext.getPackageManager().getPackageInfo(gContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder localStringBuilder = new StringBuilder();
            // The algorithm name is built by concatenation and equals "MD5"; a
            // NoSuchAlgorithmException is checked and is handled by the outer catch.
            MessageDigest MD5 = MessageDigest.getInstance("" +
                    "M" + "D" + "5");
            MD5.reset();
            MD5.update(sign);
            byte[] array = MD5.digest();
            int i = 0;
            // Each digest byte becomes two lowercase hex digits. Masking with 0xff turns a
            // negative byte such as -1 into 255, which gives "ff", and a single-digit result gets
            // a leading zero, so 0x0a gives "0a". The 16 MD5 bytes therefore always give a
            // 32-character string.
            while (i < array.length) {
                if (Integer.toHexString(array[i] & 0xff).length() == 1) {
                    localStringBuilder.append("0").append(Integer.toHexString(array[i] & 0xff));
                } else {
                    localStringBuilder.append(Integer.toHexString(array[i] & 0xff));
                }
                i++;
            }
            try {
                Context context = App.getAppContext();
                // Flags 0 are enough here because only versionCode and versionName are read.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pi.versionName;
                // Only versionCode 506 goes on to the other checks; any other code goes straight
                // to the exit path with status 65.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String str = "NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    // split takes a regular expression, so the pipe is escaped, and the second
                    // field, arr[1], is what gets parsed as the URI.
                    String[] arr = new String(Base64.decode(str,
                            Base64.DEFAULT)).split("\\|");
                    intent.setData(Uri.parse(arr[1]));
                    context.startActivity(intent);
                    // startActivity is called before System.exit, so the view request is sent
                    // before the process ends with status 65.
                    System.exit(65);
                } else {
                    // equals is called on the decoded field rather than on versionName, so a null
                    // versionName counts as a mismatch instead of throwing.
                    if (!new String(Base64.decode("LTE3NDIxOTQzMjd8MTAuMC42",
                            Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }

                    // This compares the runtime class of the application context object, so a
                    // subclass or a wrapper of App has a different name and fails the check.
                    if (!new String(Base64.decode("MjM2NTI2NDA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                            Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }

                    // The comparison is case-sensitive, and it matches only because
                    // Integer.toHexString emits lowercase digits.
                    if (!new String(Base64.decode("MTUwMTEyODA3M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                            Base64.DEFAULT)).split("\\|")[1].equals(localStringBuilder.toString())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(65);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The NameNotFoundException is rethrown unchanged and then reaches the outer
                // catch, like every other exception from this block.
                throw e;
            }

        } catch (Exception e) {
            // sneakyThrow itself throws, so the throw keyword here only tells the compiler that
            // the block ends, and the original checked exception reaches the caller unwrapped.
            throw sneakyThrow(e);
        }


        return R.layout.ba;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initData() {
        // After setting the title, this repeats the checks of getLayoutId but exits with status
        // 4, so the exit code shows which of the two checks failed.
        toolbar.setTitle(getString(R.string.a5_));
        try {

            Context gContext = App.getAppContext();
            byte[] sign = gContext.getPackageManager().getPackageInfo(gContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder localStringBuilder = new StringBuilder();
            MessageDigest MD5 = MessageDigest.getInstance("" +
                    "M" + "D" + "5");
            MD5.reset();
            MD5.update(sign);
            byte[] array = MD5.digest();
            int i = 0;
            while (i < array.length) {
                if (Integer.toHexString(array[i] & 0xff).length() == 1) {
                    localStringBuilder.append("0").append(Integer.toHexString(array[i] & 0xff));
                } else {
                    localStringBuilder.append(Integer.toHexString(array[i] & 0xff));
                }
                i++;
            }
            try {
                Context context = App.getAppContext();
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pi.versionName;
                // The checks are the same as in getLayoutId, but each one decodes its own encoded
                // strings, so the two copies can be changed separately.
                if (506 != pi.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String str = "OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                    String[] arr = new String(Base64.decode(str,
                            Base64.DEFAULT)).split("\\|");
                    intent.setData(Uri.parse(arr[1]));
                    context.startActivity(intent);
                    System.exit(4);
                } else {
                    if (!new String(Base64.decode("LTIyMzE5OTk3MHwxMC4wLjY=",
                            Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }

                    if (!new String(Base64.decode("LTY4MTY5ODkyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                            Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }

                    if (!new String(Base64.decode("LTI2MTQyMzg5MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                            Base64.DEFAULT)).split("\\|")[1].equals(localStringBuilder.toString())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String str = "OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
                        String[] arr = new String(Base64.decode(str,
                                Base64.DEFAULT)).split("\\|");
                        intent.setData(Uri.parse(arr[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The exception is rethrown as is and then passed through sneakyThrow by the outer
                // catch.
                throw e;
            }

        } catch (Exception e) {
            throw sneakyThrow(e);
        }


    }

    /**
     * These base-class callbacks have empty bodies, so file-list updates and loading states are
     * ignored on this screen.
     */
    @Override
    public void removeCurrentFile() {

    }


    @Override
    public void onFilesLoaded(List<FileInfo> files) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * The files that showRestoreDialog loaded for restoring.
     */
    private List<FileInfo> fileList;

    /**
     * Decrypts every file of fileList; with isUndo each goes back to its original path and leaves
     * the vault.
     */
    private void showFileList(boolean isUndo) {
        // The dialog reference is cleared before decryption starts.
        alertDialog = null;
        encryptor.decryptFiles(fileList, isUndo, true, true);
    }

    @Override
    void encryptIntoSafeBox(List<FileInfo> fileList, SafeBox safeBox, boolean deleteOriginalFile, List<String> paths) {
    }

    @Override
    void encryptIntoNamedSafeBox(List<FileInfo> fileList, String fakeFolderId, boolean deleteOriginal, List<String> paths) {
    }

    /**
     * Both views send their clicks to this handler, and the view id picks the dialog: l0 opens
     * export and lc opens restore.
     */
    @OnClick({R.id.l0, R.id.lc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.l0:
                showExportDialog();
                break;
            case R.id.lc:
                showRestoreDialog();
                break;
        }
    }


    private void showRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.ox)
                .setMessage(R.string.c_)
                .setPositiveButton(R.string.a9q, (dialog, which) -> {
                    showProgress();
                    // The source emits the recycler-bin list once and then completes, and
                    // AppUtils2.applySchedulers decides which threads the query and the subscriber
                    // run on.
                    Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                        List<FileInfo> listTmp = SafeDataManager.getInstance().getRecyclerBinFileInfos();
                        emitter.onNext(listTmp);
                        emitter.onComplete();
                    }).compose(AppUtils2.applySchedulers())
                            .subscribe(object -> {
                                dismissProgress();
                                // The unchecked cast stores the emitted list in the field, because
                                // showFileList reads the files from fileList rather than from a
                                // parameter.
                                fileList = (List<FileInfo>) object;
                                // An empty list shows a snackbar on the toolbar and stops, so
                                // decryption runs only when there is at least one file.
                                if (fileList.size() <= 0) {
                                    ToastUtils3.showSnackbar(RestoreAndExportActivity.this, toolbar, getString(R.string.ls));
                                    return;
                                }
                                // isUndo is true, so each file goes back to its original path and
                                // leaves the vault.
                                showFileList(true);
                            });
                })
                .setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    /**
     * Shows export dialog.
     */
    private void showExportDialog() {
        // If no accent colour has been stored, R.color.cr is used as the fallback.
        int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        final String safeFilePathText = "PrivacySafe/Export";
        // Marks the text "PrivacySafe/Export" inside the message in the accent colour, so the
        // dialog shows where exported files go.
        SpannableString spannableString = AppUtils.highlightMatches(getString(R.string.c9), safeFilePathText, accentColor, 0, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.om)
                .setMessage(spannableString)
                .setPositiveButton(R.string.a9q, (dialog, which) -> {
                    alertDialog = null;
                    // Export decrypts everything and needs no file list, unlike restore.
                    encryptor.decryptAll();
                })
                .setNegativeButton(R.string.g2, null);
        builder.create().show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the throwable is thrown with its
        // own type. The RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }


}
