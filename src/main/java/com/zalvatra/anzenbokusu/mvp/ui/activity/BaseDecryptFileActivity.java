/*
 * Handles the menu actions a subclass offers on its selected encrypted files, using the inherited
 * selectedFiles, safeBox and encryptor plus the currentFile field. onOptionsItemSelected checks
 * the selection and then opens a safe-box picker, an info dialog or the delete flow, or calls into
 * the encryptor or SafeDataManager. A delete either moves the selection into the recycler_bin
 * folder or removes the files for good, depending on a preference and a 3000-file cap. Moves and
 * permanent deletes run as RxJava observables through AppUtils2.applySchedulers and register their
 * Disposable with registerListener. Each ends by dismissing a progress dialog, and the delete
 * always shows a count toast.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import unnamed.RefreshEvent;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.SafeDataManager;

public abstract class BaseDecryptFileActivity extends BaseSafeBoxActivity {

    /**
     * Not assigned in this class; showFileInfoDialog does nothing while it is null.
     */
    protected FileInfo currentFile;

    /**
     * Runs on the calling thread, unlike moves and deletes. It hands safeBox, currentFile and
     * false to updateSafeBoxCover, then posts a RefreshEvent carrying getTaskId() on the default
     * EventBus before leaving selection mode.
     */
    private void decryptFiles() {
        SafeDataManager.getInstance().updateSafeBoxCover(safeBox, currentFile, false);
        EventBus.getDefault().post(new RefreshEvent(getTaskId()));
        finishSelection();
        ToastUtils.show(getString(R.string.a7r));
    }

    /**
     * Leaves selection mode; the screens with a selection override it.
     */
    protected void finishSelection() {
    }

    private void restoreFiles() {
        // An empty selection stops here with a toast. Otherwise the user picks where the files are
        // restored to.
        if (isSelectionEmptyWithToast()) {
            return;
        }
        showEncryptModeDialog(false);
    }

    /**
     * Removes each selected file's encrypted copy from disk and its database row on the thread
     * chosen by applySchedulers, then emits how many rows were deleted.
     */
    private void deleteEncryptedFiles() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int count = 0;
            try {
                for (FileInfo fileInfo : selectedFiles) {
                    File f = new File(fileInfo.getEncryptPath());
                    // A file already missing on disk still has its database row deleted and still
                    // counts.
                    if (f.exists()) {
                        boolean success = f.delete();
                        Logger.d("delete encrypt file" + f.getName() + " is success: " + success);
                    }
                    SafeDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                    count++;
                    encryptor.markCoverAlwaysFirst(fileInfo);
                }
                // Runs once after the loop and is skipped if any file threw.
                encryptor.postSafeBoxSelected(safeBox);
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onNext(count);
            emitter.onComplete();

        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerListener(d);
                        // PhotoDetailActivity gets no progress dialog, though dismissProgress is
                        // still called later.
                        if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity)) {
                            showProgressWithMessage(getString(R.string.a40));
                        }
                    }

                    @Override
                    public void onNext(Integer count) {
                        // Example: one file shows string kj; five files show kg formatted with 5.
                        ToastUtils.show(count == 1 ? getString(R.string.kj) : getString(R.string.kg, count));
                        dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        ToastUtils3.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Wraps createInfoView for currentFile in a dialog whose only button has a null listener and
     * just closes it.
     */
    protected void showFileInfoDialog() {
        if (currentFile == null) {
            return;
        }
        View infoView = createInfoView(currentFile);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.ol);
        alertDialog.setView(infoView);
        alertDialog.setPositiveButton(R.string.a9q, null);
        alertDialog.create().show();
    }

    /**
     * Same test as isSelectionEmptyWithToast but toasts u1 instead of a77. Both treat null and an
     * empty list alike and return true only after toasting.
     */
    protected boolean isSelectionEmpty() {
        if (selectedFiles == null || selectedFiles.size() == 0) {
            ToastUtils.show(getString(R.string.u1));
            return true;
        }
        return false;
    }

    protected boolean isSelectionEmptyWithToast() {
        if (selectedFiles == null || selectedFiles.size() == 0) {
            ToastUtils.show(getString(R.string.a77));
            return true;
        }
        return false;
    }

    /**
     * After confirmation, with the recycler_bin preference on (default true), the selection moves
     * into the recycler_bin folder unless the cap is passed, in which case a second dialog offers
     * permanent deletion. With the preference off, files are deleted permanently at once.
     */
    protected void showDeleteDialog() {
        if (isSelectionEmptyWithToast()) {
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.k8);
        // Message a_0 is for exactly one file, a9x for more.
        alertDialog.setMessage(selectedFiles.size() == 1 ? R.string.a_0 : R.string.a9x);
        alertDialog.setPositiveButton(R.string.a9q, (dialog1, which) -> {
            if (PreferenceUtils.getBoolean("recycler_bin", true)) {
                // Example: 2990 files in the bin plus 11 selected gives 3001, over the cap, so the
                // second dialog appears; 10 selected gives exactly 3000 and the files are still
                // moved.
                int fileCount = SafeDataManager.getInstance().countDeletedFiles();
                // Recycle bin would exceed 3000 files: ask before deleting permanently instead
                if (fileCount + selectedFiles.size() > 3000) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.acd);
                    dialog.setMessage(R.string.a4t);
                    dialog.setPositiveButton(R.string.a9q, (dialog12, which12) -> deleteEncryptedFiles());
                    dialog.setNegativeButton(R.string.g2, null);
                    dialog.create().show();

                } else {
                    // The bin is addressed only as the folder name recycler_bin, and this is the
                    // only caller of moveFiles that shows the count toast.
                    moveFiles("recycler_bin", true);
                }
            } else {
                deleteEncryptedFiles();
            }
        });
        alertDialog.setNegativeButton(R.string.g2, null);
        alertDialog.create().show();
    }

    /**
     * Every handled id returns true, even when a check stops it; only unknown ids go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sh:
                // For these three subclasses the theme switches to style h before the selection
                // check, so it changes even when nothing is selected.
                if (this instanceof PhotoDetailActivity || this instanceof VideoPlayerActivity || this instanceof DecryptFileActivity) {
                    setTheme(R.style.h);
                }
                if (isSelectionEmptyWithToast()) {
                    return true;
                }
                showSafeBoxPicker(true, null, null);
                break;

            case R.id.i8:
                if (isSelectionEmpty()) {
                    return true;
                }
                // Info, uc and zj act on currentFile, so each accepts exactly one selected
                // file.
                if (selectedFiles.size() > 1) {
                    ToastUtils.show(getString(R.string.a77));
                    return true;
                }
                showFileInfoDialog();
                break;

            case R.id.uc:
                if (isSelectionEmpty()) {
                    return true;
                }
                if (selectedFiles.size() > 1) {
                    ToastUtils.show(getString(R.string.a77));
                    return true;
                }
                // alertDialog is cleared before calling the encryptor, so the progress of this call
                // builds a fresh dialog.
                alertDialog = null;
                encryptor.decryptSingle(currentFile, true, true, false);
                break;

            case R.id.xi:
                // restoreFiles does its own selection check.
                restoreFiles();
                break;

            case R.id.zj:
                if (isSelectionEmpty()) {
                    return true;
                }
                if (selectedFiles.size() > 1) {
                    ToastUtils.show(getString(R.string.a77));
                    return true;
                }
                decryptFiles();
                break;

            case R.id.zn:
                if (isSelectionEmptyWithToast()) {
                    return true;
                }
                // Sharing passes the whole selection rather than currentFile, so it allows many
                // files.
                alertDialog = null;
                encryptor.shareFiles(selectedFiles);
                break;

            case R.id.hx:
                // showDeleteDialog does its own selection check.
                showDeleteDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Moves the selection into newFolder through the encryptor off the calling thread. It emits
     * selectedFiles.size() as the count, which is the selection size and not a number the move
     * reports.
     */
    private void moveFiles(String newFolder, boolean showToast) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            encryptor.moveFiles(newFolder, selectedFiles, showToast);
            encryptor.postSafeBoxSelected(safeBox);
            emitter.onNext(selectedFiles.size());
            emitter.onComplete();

        }).compose(AppUtils2.applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerListener(d);
                        if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity)) {
                            showProgressWithMessage(getString(R.string.a40));
                        }
                    }

                    @Override
                    public void onNext(Integer count) {
                        if (showToast) {
                            // ww is used for one file and wv otherwise, both formatted with count.
                            ToastUtils.show(getString(count == 1 ? R.string.ww : R.string.wv, count));
                        }
                        dismissProgress();
                    }

                    // Unlike in deleteEncryptedFiles, nothing in the emitter catches failures from
                    // encryptor.moveFiles, so they arrive here.
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgress();
                        ToastUtils3.show(getString(R.string.mh, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    /**
     * Ignores fileInfoList, encryptInPlace and paths and moves the current selection into folder
     * without a toast; encryptIntoSafeBox does the same with the box's folder name.
     */
    @Override
    protected void encryptIntoNamedSafeBox(List<FileInfo> fileInfoList, String folder, boolean encryptInPlace, List<String> paths) {
        moveFiles(folder, false);
    }

    @Override
    protected void encryptIntoSafeBox(List<FileInfo> fileInfoList, SafeBox box, boolean encryptInPlace, List<String> paths) {
        moveFiles(box.getFolderName(), false);
    }

    /**
     * Inflates layout ds with no parent and fills its rows from fileInfo. Type 1 reveals row nv
     * with getImageSize. Type 2 reads getImageSize as a long and formats it as a duration.
     */
    private View createInfoView(FileInfo fileInfo) {
        View infoView = getLayoutInflater().inflate(R.layout.ds, null);
        ((TextView) infoView.findViewById(R.id.l3)).setText(fileInfo.getOriginName());
        ((TextView) infoView.findViewById(R.id.le)).setText(fileInfo.getSize());

        if (1 == fileInfo.getType()) {
            infoView.findViewById(R.id.nv).setVisibility(View.VISIBLE);
            ((TextView) infoView.findViewById(R.id.nu)).setText(fileInfo.getImageSize());

        } else if (2 == fileInfo.getType()) {

            long size = 0;
            // An empty or unparsable value leaves size at 0; a bad number is only logged.
            if (!TextUtils.isEmpty(fileInfo.getImageSize())) {
                try {
                    size = Long.valueOf(fileInfo.getImageSize());
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
            String fileSize = TimeUtils.formatDuration(size);
            // Row ip is shown only when the formatted text is not exactly "0".
            if (!"0".equals(fileSize)) {
                infoView.findViewById(R.id.ip).setVisibility(View.VISIBLE);
                ((TextView) infoView.findViewById(R.id.io)).setText(fileSize);
            }
        }
        ((TextView) infoView.findViewById(R.id.bz)).setText(fileInfo.getAddTime());
        ((TextView) infoView.findViewById(R.id.gx)).setText(fileInfo.getCreateTime());
        ((TextView) infoView.findViewById(R.id.l5)).setText(fileInfo.getEncryptPath());
        ((TextView) infoView.findViewById(R.id.ul)).setText(fileInfo.getOriginPath());
        ((TextView) infoView.findViewById(R.id.jg)).setText(fileInfo.getEncryptType() == 0 ? getString(R.string.ll) : getString(R.string.rb));

        return infoView;
    }
}
