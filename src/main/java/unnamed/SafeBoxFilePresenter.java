/*
 * Drives a vault screen: it loads vault boxes and their files off the main thread and hands the
 * results to the view, moves files between boxes or into the recycle bin and back, and runs the
 * encrypt, decrypt/export, share and single-file open flows. The long flows share mutable fields
 * (the byte total, bytes done, counters, the last reported percent and the cancelled flag). Each
 * flow resets these before it subscribes, so only one such flow should run at a time. Progress is
 * computed inside EncryptUtils callbacks on an io thread and delivered to the view on the main
 * thread. Finished work posts EventBus events so other screens reload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.LoadingSubscriber;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FilePreventLoseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtil;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusu.utils.OpenFileUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ScreenUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastHelper;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.zalvatra.anzenbokusu.utils.AppRestarter;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

public class SafeBoxFilePresenter extends BasePresenter<FileListView, FileInfo> implements FileOperationContract {

    /**
     * Used for dialogs, strings and intents. Several flows cast it to Activity to read the task id
     * stamped on RefreshEvent, so it must be an Activity whenever those flows run.
     */
    Context context;
    /**
     * Passed to EncryptUtils and ShareHelper and used to launch the upgrade screen. Dialogs and
     * most intents go through context instead.
     */
    Activity activity;

    /**
     * Last whole percent pushed to the view. Progress callbacks emit only when the newly computed
     * percent is at least one point above it, which limits updates to about one per percent.
     */
    private int lastPercent;
    /**
     * Byte total that percentages are measured against. The sum helpers add to it rather than
     * assign it, so every flow zeroes it before summing.
     */
    private long sumBytes;
    /**
     * Bytes decrypted so far in the current share or decrypt run; it is compared against sumBytes.
     */
    private long processedBytes;
    /**
     * Bytes encrypted so far in encryptFiles; it is compared against sumBytes.
     */
    private long encryptedBytes;

    /**
     * One-based position of the file being encrypted, shown to the view as "index/total". After
     * the loop it also tells whether every remaining file succeeded.
     */
    private int currentIndex;
    /**
     * The decryptFiles counterpart of currentIndex, with its own failure adjustment.
     */
    private int decryptIndex;
    /**
     * Size of the current batch. It is decremented for each file that fails, so the "index/total"
     * text and the all-done checks count only files that can still succeed.
     */
    private int totalCount;

    /**
     * Cooperative cancel flag. The batch loops check it before each file, and the share and
     * single-decrypt completions check it before acting on the result.
     */
    private boolean cancelled;

    /**
     * Package-private and empty: view, context and activity are assigned from outside before any
     * flow uses them.
     */
    SafeBoxFilePresenter() {
    }

    /**
     * 显示会员升级对话框
     */
    private void showUpgradeDialog() {
        // Built from context but launched through activity, so both fields must be set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.bs);
        builder.setMessage(R.string.q3);
        // The positive button opens UpdateAccountActivity. The negative button has an empty
        // listener, so it only dismisses the dialog.
        builder.setPositiveButton(R.string.abe, (dialog, which) -> {
            Intent intent = new Intent(context, UpdateAccountActivity.class);
            activity.startActivity(intent);
        });
        builder.setNegativeButton(context.getString(R.string.z3), (dialog, which) -> {
        });
        builder.create().show();
    }

    public void reloadSafeBoxes() {
        // Delegates directly; no presenter state is reset first.
        loadSafeBoxes();
    }

    public void loadSafeBoxes() {
        // Seeding and the query both run inside the emitter, so they happen on whatever scheduler
        // applySchedulers assigns rather than on the caller's thread.
        Observable.create((ObservableOnSubscribe<List<SafeBox>>) emitter -> {
            // The mock space and the real space use separate preference keys, so each one seeds
            // its default boxes once, independently of the other.
            initSafeBoxesOnce(SafeDataManager.isMockSpace() ? "init_mock_safe_box" : "init_safe_box");
            List<SafeBox> safeBoxes = SafeDataManager.getInstance().getNormalSafeBoxes();
            emitter.onNext(safeBoxes);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<SafeBox>>(view, true) {
                    @Override
                    public void onNext(List<SafeBox> safeBoxes) {
                        super.onNext(safeBoxes);
                        // The result is forwarded after the LoadingSubscriber base handles the
                        // item.
                        view.onSafeBoxesLoaded(safeBoxes);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    public void loadBoxFiles(SafeBox safeBox) {
        // Reads one box's file records inside the emitter, so the database query runs on the
        // scheduler that applySchedulers sets.
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> fileInfos = SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(fileInfos);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        view.onFilesLoaded(fileInfos);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the Disposable lets the base presenter dispose of the load
                        // together with its other subscriptions.
                        addSubscription(d);
                    }
                });
    }

    public void loadBoxFilesChecked(SafeBox safeBox) {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            // When a user is logged in and its getF() value is positive, the code posts
            // EventMessage, restarts the app and calls checkVipAndExit. The emitter then still
            // goes on to query and emit the files.
            MyUser user = BmobUser.getCurrentUser(MyUser.class);
            if (user != null && user.getF() > 0) {
                EventBus.getDefault().post(new EventMessage());
                AppRestarter.restart();
                AppUtils.checkVipAndExit(context);
            }

            List<FileInfo> fileInfos = SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(fileInfos);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        view.onFilesLoaded(fileInfos);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    /**
     * 确保指定的保险箱文件夹名称存在，如果不存在则创建
     */
    private void ensureSafeBoxes(List<String> folderNames) {
        // Each name is looked up one at a time, so a name that appears twice in the list is
        // created only once: the second lookup finds the box saved by the first pass.
        for (String folderName : folderNames) {
            SafeBox safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(folderName);
            if (safeBox == null) {
                // A new box is appended after the existing ones. With boxes at sort indexes 0 to
                // 2, deleteSafeBox's use of "next minus one" as the largest index implies the new
                // box gets 3.
                int nextSortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex();
                safeBox = new SafeBox(folderName, nextSortIndex,
                        AppUtils.getDeviceInfo(), SafeDataManager.isMockSpace());
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            // The cover is refreshed for existing boxes as well as new ones, because restored
            // files may change which file should be the cover.
            SafeDataManager.getInstance().refreshSafeBoxCover(safeBox);
        }
    }

    public void loadRecyclerBin() {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            // Expired entries are purged using the first query's list.
            List<FileInfo> recentlyFiles = SafeDataManager.getInstance().getRecentlyDeletedFiles();
            SafeDataManager.getInstance().deleteExpiredRecyclerFiles(recentlyFiles);

            // A second query runs after the purge so the view never receives entries that were
            // just removed.
            List<FileInfo> fileInfos = SafeDataManager.getInstance().getRecentlyDeletedFiles();
            emitter.onNext(fileInfos);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers()).subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
            @Override
            public void onNext(List<FileInfo> fileInfos) {
                super.onNext(fileInfos);
                view.onFilesLoaded(fileInfos);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addSubscription(d);
            }
        });
    }

    /**
     * 按偏好设置中的标记，保险箱初始化只执行一次
     *
     * @param key 标记的键
     */
    private void initSafeBoxesOnce(String key) {
        // The flag is written only after saving succeeds. If saving throws, the flag stays false
        // and seeding is tried again on the next load.
        if (!PreferenceUtils.getBoolean(key, false)) {
            SafeDataManager.getInstance().saveDefaultSafeBoxes();
            PreferenceUtils.putBoolean(key, true);
        }
    }

    public void moveFiles(String folderName, List<FileInfo> checked, boolean isRecycle) {
        // Runs on the calling thread and ends with a synchronous database update, so callers on
        // the main thread block for the whole batch.
        for (FileInfo fileInfo : checked) {
            Logger.d((Object) ("移动的文件： " + fileInfo));
            // Called before the folder name changes, because markCoverAlwaysFirst looks up the box
            // by the file's current folder.
            markCoverAlwaysFirst(fileInfo);

            if (isRecycle) {
                // A recycle move stamps the delete time and remembers the source folder.
                // restoreRecycled reads that folder to put the file back, and the recycler cleanup
                // checks the time for expiry.
                fileInfo.setDeleteTime(System.currentTimeMillis());
                fileInfo.setFromFolderName(fileInfo.getFolderName());
            }

            fileInfo.setFolderName(folderName);
            fileInfo.setChecked(false);
        }

        // One batch update is written after all objects have been changed in memory.
        SafeDataManager.getInstance().updateFileInfos(checked);
        // Only normal moves refresh the destination box and notify listeners. Recycle moves skip
        // this step.
        if (!isRecycle) {
            SafeBox safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(folderName);
            postSafeBoxSelected(safeBox);
        }
    }

    private void fillImageSize(FileInfo fileInfo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read. No pixels are allocated, so large
        // photos are cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.getOriginPath(), options);
        // Stored as height first. For example, a 1080×1920 portrait photo becomes "1920 * 1080".
        // If the decode fails, Android sets outWidth to -1.
        fileInfo.setImageSize(options.outHeight + " * " + options.outWidth);
        Logger.d((Object) ("图片高：" + options.outHeight + " ,图片宽：" + options.outWidth));
    }

    public void deleteSafeBox(SafeBox safeBox) {
        // Runs on a bare thread with no callback or error reporting, so the caller is not told
        // when the deletion and renumbering finish.
        new Thread(() -> {
            SafeDataManager.getInstance().deleteSafeBox(safeBox);
            // The largest remaining index is taken as the next free index minus one.
            int maxSortIndex = SafeDataManager.getInstance().getNextSafeBoxSortIndex() - 1;
            // This closes the gap left by the deleted box. With boxes 0 to 4, deleting 2 leaves 0,
            // 1, 3, 4 with a maximum of 4, so boxes 3 and 4 become 2 and 3. Deleting the last box
            // (4) leaves a maximum of 3, and 4 < 3 is false, so nothing shifts.
            if (safeBox.getSortIndex() < maxSortIndex) {
                List<SafeBox> safeBoxes = SafeDataManager.getInstance().getSafeBoxesBySortRange(safeBox.getSortIndex() + 1, maxSortIndex);
                for (SafeBox box : safeBoxes) {
                    box.setSortIndex(box.getSortIndex() - 1);
                    SafeDataManager.getInstance().updateSafeBox(box);
                }
            }
        }).start();
    }

    /**
     * 根据文件信息获取MIME
     */
    private String getMimeType(FileInfo fileInfo) {
        String mimeType;
        // The type codes match createThumbnail and updateEncryptedInfo: 1 is image and 2 is video.
        // Here 3 is audio, and any other code falls back to the wildcard type used in share
        // intents.
        switch (fileInfo.getType()) {
            case 2:
                mimeType = "video/*";
                break;
            case 3:
                mimeType = "audio/*";
                break;
            case 1:
                mimeType = "image/*";
                break;
            default:
                mimeType = "*/*";
                break;
        }
        return mimeType;
    }

    private void sumOriginLength(List<FileInfo> selectedList) {
        // Adds to sumBytes without resetting it, so callers zero it first. A missing original
        // contributes 0, because File.length returns 0 for a path that does not exist.
        for (FileInfo fileInfo : selectedList) {
            File file = new File(fileInfo.getOriginPath());
            sumBytes += file.length();
        }
        Logger.i("encrypt file total length：" + sumBytes);
    }

    private Bitmap createThumbnail(FileInfo fileInfo) {
        Bitmap bitmap;
        // The thumbnail is a square one third of the screen width, so a 1080-pixel-wide screen
        // asks for 360×360. Types other than 1 and 2 get null.
        int thumbnailSize = ScreenUtils.getScreenWidth() / 3;

        if (1 == fileInfo.getType()) {
            bitmap = ImageUtils.decodeSampledBitmap(fileInfo.getOriginPath(), thumbnailSize, thumbnailSize);
        } else if (2 == fileInfo.getType()) {
            bitmap = ImageUtils.createVideoThumbnail(fileInfo.getOriginPath(), thumbnailSize, thumbnailSize, 1);
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    public void postSafeBoxSelected(SafeBox item) {
        // A null box, for example when the folder lookup finds nothing, only logs a warning, so no
        // event is posted.
        if (item == null) {
            Logger.w("safebox is null！");
            return;
        }

        SafeDataManager.getInstance().refreshSafeBoxCover(item);
        // The event carries the task id so receivers can tell which task posted it. fromCamera is
        // set when the context is ShortCutCameraActivity.
        RefreshEvent message = new RefreshEvent(((Activity) context).getTaskId());
        message.setFromCamera(context instanceof ShortCutCameraActivity);
        EventBus.getDefault().post(message);
    }

    /**
     * 分享文件
     */
    public void shareFiles(List<FileInfo> selectedList) {
        // A null or empty selection returns before any progress or view callbacks happen.
        if (selectedList == null || selectedList.size() <= 0) return;

        cancelled = false;
        EncryptUtils.setCancel(false);

        // The total is summed on the calling thread and counts only encrypted files that exist, so
        // missing files add nothing to the percentage base.
        processedBytes = 0;
        sumBytes = 0;
        for (FileInfo fileInfo : selectedList) {
            File file = new File(fileInfo.getEncryptPath());
            if (file.exists()) {
                sumBytes += file.length();
            }
        }
        lastPercent = 0;

        // Holds each target path in loop order. onComplete indexes it by position, and the
        // multi-file fallback pairs entry i with selectedList entry i.
        List<String> decryptTargets = new ArrayList<>();

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // 分享文件时候，先判断当前存储空间是否大于需要解密的文件总大小
            if (sumBytes >= StorageUtil.getFreeSpace()) {
                Logger.w("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d((Object) "开始解密~~~~~~");
            long nanoTime = System.nanoTime();

            for (FileInfo fileInfo : selectedList) {
                if (cancelled) {
                    break;
                }

                String encryptTarget;

                // Passing true makes the target use the file's original name, so the shared file
                // shows its real name rather than the encrypted one.
                encryptTarget = getDecryptTarget(fileInfo, true);

                decryptTargets.add(encryptTarget);

                // The boolean result is ignored. Success is judged later in onComplete by checking
                // whether the target file exists.
                EncryptUtils.decryptFile(activity, fileInfo.getEncryptPath(), encryptTarget,
                        false, fileInfo.getEncryptType(), count -> {
                            processedBytes += count;
                            // The percent is cumulative across the whole batch. For example, 250
                            // of 1000 bytes gives 25, and 259 bytes still gives 25, so nothing is
                            // emitted until the count reaches 260.
                            int percent = (int) (processedBytes * 1.0f / sumBytes * 100);
                            if ((percent - lastPercent) >= 1) {
                                lastPercent = percent;
                                emitter.onNext(lastPercent);
                            }
                        });
            }

            String elapsedTime = (System.nanoTime() - nanoTime) / 1000000.0 + " ms";
            Logger.d((Object) ("解密完成~~~~~~ 耗时：" + elapsedTime));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // lastPercent was just reset to 0, so the view first shows 0 percent.
                        addSubscription(d);
                        view.onEncryptStart(lastPercent);
                    }

                    @Override
                    public void onNext(Integer value) {
                        view.onEncryptStart(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideLoading();

                        // The message string is compared with the sentinel that the emitter
                        // throws. Any other error is shown with its toString text.
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showError(context.getString(R.string.ko));
                        } else {
                            view.showError(context.getString(R.string.mh, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        // After a cancel, the loading view is hidden but nothing is shared and no
                        // dialog is shown.
                        if (cancelled) return;

                        if (selectedList.size() == 1) {
                            FileInfo fileInfo = selectedList.get(0);
                            String decryptTarget = decryptTargets.get(0);

                            File encrypted = new File(decryptTarget);
                            // If the decrypted copy is missing, a dialog offers
                            // FilePreventLoseActivity and sharing is skipped.
                            if (!encrypted.exists()) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(R.string.mm);
                                    builder.setMessage(R.string.g6);
                                    builder.setPositiveButton(R.string.ou, (dialog, which) -> {
                                        Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                        context.startActivity(intent);
                                    });
                                    builder.setNegativeButton(R.string.hf, null);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // There are up to three attempts: a plain ACTION_SEND chooser with the
                            // StoragePaths uri, then ShareHelper with the same uri, then
                            // ShareHelper with a ShareUriUtils uri. If all three fail, a generic
                            // toast is shown.
                            try {
                                File file = new File(decryptTarget);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType(getMimeType(fileInfo));
                                intent.putExtra(Intent.EXTRA_STREAM, StoragePaths.getFileUri(context, file));
                                context.startActivity(Intent.createChooser(intent, context.getString(R.string.a82)));
                            } catch (Exception e) {
                                Logger.e(e.toString());
                                try {
                                    ShareHelper.Builder builder = new ShareHelper.Builder(activity);
                                    builder.setType(getMimeType(fileInfo));
                                    builder.addStream(StoragePaths.getFileUri(activity, new File(decryptTarget)));
                                    builder.setChooserTitle(activity.getString(R.string.a82));
                                    builder.setSingleMode(true);
                                    builder.build().startChooser();
                                } catch (Exception ee) {
                                    try {
                                        ShareHelper.Builder builder = new ShareHelper.Builder(activity);
                                        builder.setType(getMimeType(fileInfo));
                                        builder.addStream(ShareUriUtils.getUriForFile(activity, getMimeType(fileInfo), new File(decryptTarget)));
                                        builder.setChooserTitle(activity.getString(R.string.a82));
                                        builder.setSingleMode(true);
                                        builder.build().startChooser();
                                    } catch (Exception eee) {
                                        ToastUtils.show("Unknown error.");
                                    }
                                }
                            }
                            // Existence is checked again after the share attempt, and the same
                            // dialog appears if the file has disappeared by then.
                            encrypted = new File(decryptTarget);
                            if (!encrypted.exists()) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(R.string.mm);
                                    builder.setMessage(R.string.g6);
                                    builder.setPositiveButton(R.string.ou, (dialog, which) -> {
                                        Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                        context.startActivity(intent);
                                    });
                                    builder.setNegativeButton(R.string.hf, null);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // uri starts as the path string but is replaced before it is
                                // added. Only existing files are added, so the list holds only Uri
                                // values by the time it is attached as a parcelable extra.
                                ArrayList uris = new ArrayList<>();

                                for (int i = 0; i < decryptTargets.size(); i++) {
                                    String target = decryptTargets.get(i);
                                    Object uri = target;
                                    File file = new File(target);

                                    if (file.exists()) {
                                        try {
                                            uri = StoragePaths.getFileUri(activity, file);
                                        } catch (Exception e) {
                                            // The fallback looks up the FileInfo at the same
                                            // position i, which relies on decryptTargets being
                                            // filled in the same order as selectedList.
                                            FileInfo fileInfo = selectedList.get(i);
                                            uri = ShareUriUtils.getUriForFile(activity, getMimeType(fileInfo), new File(target));
                                        }
                                        uris.add(uri);
                                    }
                                }

                                // If none of the decrypted copies exist, the lost-file dialog
                                // replaces the share.
                                if (uris.size() == 0) {
                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle(R.string.mm);
                                        builder.setMessage(R.string.g6);
                                        builder.setPositiveButton(R.string.ou, (dialog, which) -> {
                                            Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                            context.startActivity(intent);
                                        });
                                        builder.setNegativeButton(R.string.hf, null);
                                        builder.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }

                                String mimeType = getMimeType(selectedList.get(0));
                                for (FileInfo fileInfo : selectedList) {
                                    if (!getMimeType(fileInfo).equals(mimeType)) {
                                        mimeType = "*/*";
                                        break;
                                    }
                                }

                                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.setType(mimeType);
                                context.startActivity(Intent.createChooser(intent, context.getString(R.string.a82)));
                            } catch (Exception e) {
                                Logger.e(e.toString());
                                ToastUtils.show("Unknown error.");
                            }
                        }
                    }
                });
    }

    public void postSafeBoxChecked(SafeBox item) {
        // The same logged-in user check as loadBoxFilesChecked runs first, and loading continues
        // afterwards either way.
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            MyUser user = BmobUser.getCurrentUser(MyUser.class);
            if (user != null && user.getF() > 0) {
                EventBus.getDefault().post(new EventMessage());
                AppRestarter.restart();
                AppUtils.checkVipAndExit(context);
            }

            int actualCount = (int) SafeDataManager.getInstance().countSafeBoxFileInfos(item);
            // The live record count is compared with the count stored on the box. On a mismatch,
            // the cover is refreshed and a RefreshEvent tells other screens to reload their stale
            // counts.
            if (actualCount != item.getFileCount()) {
                Logger.w();

                SafeDataManager.getInstance().refreshSafeBoxCover(item);
                RefreshEvent message = new RefreshEvent(((Activity) context).getTaskId());
                EventBus.getDefault().post(message);
            }
            // The files are loaded whether or not the count matched.
            List<FileInfo> fileInfos = SafeDataManager.getInstance().getFileInfosInBox(item);
            emitter.onNext(fileInfos);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        view.onFilesLoaded(fileInfos);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    private void sumEncryptLength(List<FileInfo> selectedList) {
        // Adds each encrypted file's length to sumBytes without resetting it. Files that do not
        // exist add 0.
        for (FileInfo fileInfo : selectedList) {
            File file = new File(fileInfo.getEncryptPath());
            sumBytes += (file.length());
        }
        Logger.i("decrypt file total length：" + sumBytes);
    }

    public void encryptFiles(List<FileInfo> selectedList, String folderNameAddTo, String originFolderPath, boolean isUndo, int encryptType, boolean deleteOriginal, List<String> deletedFolderList) {
        // A null list returns silently. An empty list still subscribes, with a total of 0, and
        // ends through onComplete.
        if (selectedList == null) return;

        cancelled = false;
        EncryptUtils.setCancel(false);

        // The counters are reset on the caller's thread before subscribing, so onSubscribe can
        // already show "1/total" with 0 percent.
        totalCount = selectedList.size();
        currentIndex = 1;
        encryptedBytes = 0;
        sumBytes = 0;
        lastPercent = 0;

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // 如果当前是普通用户且文件数量超过1000个，直接取消操作
            if (!AppUtils.isVipUser()) {
                // Non-VIP accounts are capped at 1000 records in total. For example, 990 stored
                // plus 11 selected is 1001 and fails with the sentinel error, while 990 plus 10
                // passes.
                if ((SafeDataManager.getInstance().countAccountFileInfos() + selectedList.size()) > 1000) {
                    emitter.onError(new Throwable("error_encrypt_size"));
                    return;
                }
            }

            sumOriginLength(selectedList);

            if (sumBytes >= StorageUtil.getFreeSpace()) {
                Logger.w("device storage not enough!");

                // The index is zeroed so that onError reports 0 files done to the view.
                currentIndex = 0;
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d((Object) "开始加密~~~~~~");
            long nanoTime = System.nanoTime();

            String originFolder = null;

            for (FileInfo fileInfo : selectedList) {
                if (cancelled) {
                    break;
                }

                // The metadata is changed in memory first. It reaches the database only on
                // success, through updateEncryptedInfo.
                fileInfo.setChecked(false);
                fileInfo.setFolderName(folderNameAddTo);
                fileInfo.setEncryptType(encryptType);

                String typeDir = StoragePaths.getTypeDir(fileInfo.getType());
                // Target name: the type directory, then "e-" for encrypt type 0 or "h-" otherwise,
                // then a random UUID so names never collide, then "+" and the extension code.
                String prefix = encryptType == 0 ? "e-" : "h-";
                String encryptTarget = typeDir + "/" + prefix + UUID.randomUUID() + "+" +
                        AppUtils.getExtensionCode(fileInfo.getSuffix());

                boolean result = EncryptUtils.encryptFile(activity, fileInfo.getOriginPath(), encryptTarget,
                        false, encryptType, length -> {
                            encryptedBytes += length;
                            int percent = (int) (encryptedBytes * 1.0f / sumBytes * 100);
                            if ((percent - lastPercent) >= 1) {
                                lastPercent = percent;
                                // This emits the file index, not the percent. The observer reads
                                // the percent from lastPercent when it builds the "index/total"
                                // text.
                                emitter.onNext(currentIndex);
                            }
                        });

                if (result) {
                    // The record and thumbnail are saved before the original is deleted. A failure
                    // between the two steps therefore leaves the source file in place rather than
                    // losing it.
                    updateEncryptedInfo(fileInfo, encryptTarget);

                    deleteSourceFile(fileInfo);

                    // The index is capped at the total, so it equals the total only when every
                    // remaining file succeeded. With 3 files all succeeding it goes 1, 2, 3 and
                    // stays at 3.
                    if (currentIndex < totalCount) {
                        currentIndex++;
                    }

                    // Only the first successful file's parent directory is recorded, and only when
                    // the caller gave an originFolderPath.
                    if (!TextUtils.isEmpty(originFolderPath) && TextUtils.isEmpty(originFolder)) {
                        int index = fileInfo.getOriginPath().lastIndexOf("/");
                        originFolder = fileInfo.getOriginPath().substring(0, index);
                        Logger.d((Object) ("originFolderPath: " + originFolder));
                    }
                } else {
                    // A failure shrinks the total instead of advancing the index. With 3 files
                    // where the second fails: the index goes to 2, the total drops to 2, the third
                    // file leaves the index at 2, and the check 2 == 2 reads as complete.
                    totalCount--;
                }
            }

            if (cancelled) {
                // The index points at the next file not yet done, so it is stepped back one after
                // a cancel. For example, cancelling after 2 of 5 files turns 3 into 2.
                currentIndex--;
            }

            if (totalCount == 0) {
                // If every file failed, the index is zeroed so the view reports 0 rather than 1.
                currentIndex = 0;
            }

            try {
                if (!TextUtils.isEmpty(originFolder)) {
                    // The source folder is removed only when every remaining file succeeded and
                    // the folder path contains the caller's originFolderPath.
                    if ((totalCount == currentIndex) && originFolder.contains(originFolderPath)) {
                        DbUtils.deleteDir(originFolder);
                    }
                }

                if (deletedFolderList != null && deletedFolderList.size() > 0) {
                    // The extra folders are removed under the same all-succeeded condition.
                    // Deletion errors are logged without failing the stream.
                    if (totalCount == currentIndex) {
                        for (String deleteFolder : deletedFolderList) {
                            boolean delete = DbUtils.deleteDir(deleteFolder);
                            Logger.i("deleted folder: " + deleteFolder + " ,result: " + delete);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            String elapsedTime = (System.nanoTime() - nanoTime) / 1000000.0 + " ms";
            Logger.d((Object) ("加密完成~~~~~~ 耗时：" + elapsedTime));

            if (isUndo) {
                // For undo, the target box's cover is refreshed and a RefreshEvent is posted from
                // the io thread before completion.
                SafeBox safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(folderNameAddTo);
                postSafeBoxSelected(safeBox);
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                        // The progress dialog is driven only for a normal encrypt or an undo that
                        // deletes the original. A plain undo reports through toasts instead.
                        if (!isUndo || deleteOriginal) {
                            view.onFileResult("1/" + totalCount, lastPercent);
                        }
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (!isUndo || deleteOriginal) {
                            view.onFileResult(value + "/" + totalCount, lastPercent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());

                        if (!isUndo || deleteOriginal) {
                            // Reports how many files were done when the error happened; this is 0
                            // for storage errors because the index was zeroed first.
                            view.showError(currentIndex);
                        }

                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            if (isUndo && !deleteOriginal) {
                                ToastHelper.show(R.string.ko);
                            } else {
                                view.showError(context.getString(R.string.ko));
                            }
                        } else if ("error_encrypt_size".equals(e.getMessage())) {
                            // Hitting the record limit shows the upgrade prompt and broadcasts
                            // EncryptLimitEvent.
                            showUpgradeDialog();
                            EventBus.getDefault().post(new EncryptLimitEvent());
                        } else {
                            if (isUndo && !deleteOriginal) {
                                ToastHelper.show(context.getString(R.string.mh, e.toString()));
                            } else {
                                view.showError(context.getString(R.string.mh, e.toString()));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isUndo && !deleteOriginal) {
                            ToastUtils.show(context.getString(R.string.a36));
                        } else {
                            // Passes the final index: the count of files finished, adjusted for a
                            // cancel or for every file failing.
                            view.showError(currentIndex);
                            if (deleteOriginal) {
                                ToastUtils.show(context.getString(R.string.g8));
                                EventBus.getDefault().post(new EncryptCompleteEvent(true));
                            }
                        }
                    }
                });
    }

    private void deleteSourceFile(FileInfo fileInfo) {
        // The MediaStore entry is removed only after the file itself has been deleted, so a failed
        // deletion leaves both the file and its media entry.
        boolean needDelete = DbUtils.deleteFile(fileInfo.getOriginPath());
        Logger.d((Object) ("delete source file is success: " + needDelete));

        if (needDelete) {
            MediaStoreUtils.deleteFile(fileInfo.getOriginPath());
        } else {
            Logger.w("delete source file" + fileInfo.getOriginPath() + " is failed！");
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void decryptFiles(List<FileInfo> selectedList, boolean isUndo, boolean deleteEncrypted, boolean isDecryptAll) {
        // An empty list shows a toast and returns before any state is reset.
        if (selectedList.size() <= 0) {
            ToastUtils.show(context.getString(R.string.ls));
            return;
        }

        cancelled = false;
        EncryptUtils.setCancel(false);

        // The counters are reset on the caller's thread so onSubscribe can show "1/total" with 0
        // percent.
        totalCount = selectedList.size();
        decryptIndex = 1;
        processedBytes = 0;
        sumBytes = 0;
        lastPercent = 0;

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            sumEncryptLength(selectedList);

            if (sumBytes >= StorageUtil.getFreeSpace()) {
                Logger.w("device storage not enough!");

                decryptIndex = 0;
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d((Object) ("开始~~~~~~" + (isUndo ? "恢复" : "导出")));

            long nanoTime = System.nanoTime();

            int hasDeleteFiles = 0;
            for (FileInfo fileInfo : selectedList) {
                if (cancelled) {
                    break;
                }

                // Undo of selected files restores into a secure path built from the original name,
                // undo of everything writes back to the original path, and export uses the export
                // path.
                String target = isUndo
                        ? (!isDecryptAll ? StoragePaths.getSecureFilePath(fileInfo.getOriginName()) : fileInfo.getOriginPath())

                        : StoragePaths.getExportPath(fileInfo);

                boolean result = EncryptUtils.decryptFile(activity, fileInfo.getEncryptPath(),
                        target, isUndo, fileInfo.getEncryptType(), count -> {
                            processedBytes += count;
                            int percent = (int) (processedBytes * 1.0f / sumBytes * 100);
                            if ((percent - lastPercent) >= 1) {
                                lastPercent = percent;
                                emitter.onNext(decryptIndex);
                            }
                        });

                if (result) {
                    if (isUndo) {
                        // On undo, the database record is removed once decryption succeeds. The
                        // cover is marked unless the encrypted copies are being deleted.
                        SafeDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                        if (!deleteEncrypted) {
                            markCoverAlwaysFirst(fileInfo);
                        }
                    }

                    if (decryptIndex < totalCount) {
                        decryptIndex++;
                    }
                } else {
                    totalCount--;
                    // Only the first failure steps the index back; later failures shrink the total
                    // only. With 3 files where the first fails: the index goes to 0 and the total
                    // to 2, the next two files take the index to 1 and then 2, and 2 == 2 reads as
                    // complete.
                    if (hasDeleteFiles == 0) {
                        decryptIndex--;
                        hasDeleteFiles = 1;
                    }
                }
            }

            if (cancelled) {
                // Cancelling backs the index off the file that was never finished, the same way as
                // in encryptFiles.
                decryptIndex--;
            }

            if (totalCount == 0) {
                decryptIndex = 0;
            }

            if (deleteEncrypted && isUndo) {
                // After an undo that deletes the encrypted copies, every box cover is reset, since
                // any box may have lost its cover file.
                SafeDataManager.getInstance().resetSafeBoxCovers();
            }

            String elapsedTime = (System.nanoTime() - nanoTime) / 1000000.0 + " ms";
            Logger.d((Object) ((isUndo ? "恢复" : "导出") + "完成~~~~~~ 耗时：" + elapsedTime));

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                        view.onFileResultWithFlag("1/" + totalCount, lastPercent, isUndo);
                    }

                    @Override
                    public void onNext(Integer value) {
                        view.onFileResultWithFlag(value + "/" + totalCount, lastPercent, isUndo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());

                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            // A storage failure reports -1 so the view can tell it apart from a
                            // partial run.
                            view.onProcessFinished(-1, isUndo);
                            view.showError(context.getString(R.string.ko));
                        } else {
                            view.onProcessFinished(decryptIndex, isUndo);
                            view.showError(context.getString(R.string.mh, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.onProcessFinished(decryptIndex, isUndo);

                        // Deleting the encrypted copies triggers a general RefreshEvent.
                        // Otherwise, a restore that finished at least one file posts
                        // RestoreCompleteEvent.
                        if (deleteEncrypted) {
                            EventBus.getDefault().post(new RefreshEvent(((Activity) context).getTaskId()));
                        } else {
                            if (isUndo && decryptIndex > 0) {
                                EventBus.getDefault().post(new RestoreCompleteEvent());
                            }
                        }
                    }
                });
    }

    /**
     * 该文件是所在保险箱的封面时，标记封面始终置前
     */
    public void markCoverAlwaysFirst(FileInfo fileInfo) {
        // The box is found by the file's current folder, and the cover is matched against the
        // file's encrypted name. A missing box or cover name leaves everything unchanged.
        SafeBox safeBox = SafeDataManager.getInstance().getSafeBoxByFolder(fileInfo.getFolderName());
        if (safeBox != null && safeBox.getCoverFileName() != null && safeBox.getCoverFileName().equals(fileInfo.getEncryptName())) {
            safeBox.setCoverAlwaysFirst(true);
            SafeDataManager.getInstance().updateSafeBox(safeBox);
        }
    }

    public void restoreRecycled(List<FileInfo> checked) {
        // Runs on the calling thread and writes synchronously to the database.
        Logger.d();
        List<String> folderNames = new ArrayList<>();
        for (FileInfo fileInfo : checked) {
            String recoverFolder = fileInfo.getFromFolderName();
            Logger.d((Object) ("restore recycler bin file: " + fileInfo));

            // The file goes back to the folder recorded when it was recycled. The recycle markers
            // are cleared so the file leaves the bin.
            fileInfo.setFolderName(recoverFolder);
            fileInfo.setDeleteTime(null);
            fileInfo.setFromFolderName(null);
            fileInfo.setChecked(false);
            // Folder names are de-duplicated so each box is checked once.
            if (!folderNames.contains(recoverFolder)) {
                folderNames.add(recoverFolder);
            }
        }
        SafeDataManager.getInstance().updateFileInfos(checked);

        // A source box may have been deleted after its files were recycled. This recreates it and
        // refreshes the cover of every affected box.
        ensureSafeBoxes(folderNames);

        EventBus.getDefault().post(new RefreshEvent(((Activity) context).getTaskId()));
    }

    public void loadBoxFilesForRestore(List<FileInfo> selectedFiles, SafeBox safeBox) {
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            List<FileInfo> fileInfos = SafeDataManager.getInstance().getFileInfosInBox(safeBox);
            emitter.onNext(fileInfos);
            emitter.onComplete();
        }).compose(AppUtils2.applySchedulers())
                .subscribe(new LoadingSubscriber<List<FileInfo>>(view, false) {
                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        // isExists runs parallel to fileInfos: entry j says whether box file j is
                        // among the selected files.
                        List<Boolean> isExists = new ArrayList<>();
                        for (int i = 0; i < fileInfos.size(); i++) {
                            isExists.add(false);
                        }

                        for (int i = 0; i < selectedFiles.size(); i++) {
                            for (int j = 0; j < fileInfos.size(); j++) {
                                // Files are matched by encrypted name, and null entries or null
                                // names are skipped. The break marks only the first box file that
                                // matches each selected file.
                                if (selectedFiles.get(i) != null && fileInfos.get(j) != null &&
                                        selectedFiles.get(i).getEncryptName() != null &&
                                        fileInfos.get(j).getEncryptName() != null &&
                                        selectedFiles.get(i).getEncryptName().equals(fileInfos.get(j).getEncryptName())) {
                                    isExists.set(j, true);
                                    break;
                                }
                            }
                        }
                        view.onFilesChecked(fileInfos, isExists);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addSubscription(d);
                    }
                });
    }

    public void decryptAll() {
        // Exports every account file with isUndo false, so the records stay and isDecryptAll has
        // no effect on the target. deleteEncrypted true makes completion post a RefreshEvent.
        List<FileInfo> fileInfos = SafeDataManager.getInstance().getAccountFileInfos();
        decryptFiles(fileInfos, false, true, true);
    }

    public void decryptSingle(FileInfo fileInfo, boolean isUndo, boolean openFile, boolean share) {
        if (fileInfo == null) return;
        // Only processedBytes and lastPercent are reset here. sumBytes is assigned only when the
        // encrypted file exists.
        cancelled = false;
        EncryptUtils.setCancel(false);

        processedBytes = 0;

        File file = new File(fileInfo.getEncryptPath());
        if (file.exists()) {
            sumBytes = file.length();
        }
        lastPercent = 0;

        // For encrypt type 0 the file is decrypted into a target path. For other types the
        // encrypted path is used as is and no decryption runs.
        String decryptTarget = fileInfo.getEncryptType() == 0 ?
                getDecryptTarget(fileInfo, share) : fileInfo.getEncryptPath();

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // The free-space check also runs for types that skip decryption.
            if (sumBytes >= StorageUtil.getFreeSpace()) {
                Logger.w("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d((Object) "开始解密~~~~~~");
            long nanoTime = System.nanoTime();

            if (fileInfo.getEncryptType() == 0) {
                EncryptUtils.decryptFile(activity, fileInfo.getEncryptPath(), decryptTarget, false, 0, count -> {
                    processedBytes += count;
                    int percent = (int) (processedBytes * 1.0f / sumBytes * 100);
                    if ((percent - lastPercent) >= 1) {
                        lastPercent = percent;
                        emitter.onNext(lastPercent);
                    }
                });
            } else {
                // With nothing to decrypt, progress jumps straight to 100 percent.
                lastPercent = 100;
                emitter.onNext(lastPercent);
            }

            String elapsedTime = (System.nanoTime() - nanoTime) / 1000000.0 + " ms";
            Logger.d((Object) ("解密完成~~~~~~ 耗时：" + elapsedTime));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscription(d);

                        view.onEncryptStart(lastPercent);
                    }

                    @Override
                    public void onNext(Integer value) {
                        view.onEncryptStart(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideLoading();

                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showError(context.getString(R.string.ko));
                        } else {
                            view.showError(context.getString(R.string.mh, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        if (cancelled) return;

                        // The share attempts run in the reverse order of shareFiles: ShareHelper
                        // with a ShareUriUtils uri first, then ShareHelper with the StoragePaths
                        // uri, then a plain ACTION_SEND chooser.
                        if (share) {
                            try {
                                ShareHelper.Builder builder = new ShareHelper.Builder(activity);
                                builder.setType(getMimeType(fileInfo));
                                builder.addStream(ShareUriUtils.getUriForFile(activity, getMimeType(fileInfo), new File(decryptTarget)));
                                builder.setChooserTitle(activity.getString(R.string.a82));
                                builder.setSingleMode(true);
                                builder.build().startChooser();
                            } catch (Exception e) {
                                try {
                                    ShareHelper.Builder builder = new ShareHelper.Builder(activity);
                                    builder.setType(getMimeType(fileInfo));
                                    builder.addStream(StoragePaths.getFileUri(activity, new File(decryptTarget)));
                                    builder.setChooserTitle(activity.getString(R.string.a82));
                                    builder.setSingleMode(true);
                                    builder.build().startChooser();
                                } catch (Exception e2) {
                                    Logger.e(e2.toString());
                                    try {
                                        File file = new File(decryptTarget);
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.setType(getMimeType(fileInfo));
                                        intent.putExtra(Intent.EXTRA_STREAM, StoragePaths.getFileUri(context, file));
                                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.a82)));
                                    } catch (Exception e3) {
                                        Logger.e(e3.toString());
                                        ToastUtils.show("Unknown error.");
                                    }
                                }
                            }
                        } else {
                            // If the file is not being shared, it is either opened by suffix or
                            // its path is handed to the view.
                            if (openFile) {
                                OpenFileUtils.openFile(context, decryptTarget, fileInfo.getSuffix(), isUndo);
                            } else {
                                view.onMessage(decryptTarget);
                            }
                        }

                        // This existence check runs after every branch, so a missing target shows
                        // the lost-file dialog even after a share or open was attempted.
                        File file = new File(decryptTarget);
                        if (!file.exists()) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(R.string.mm);
                                builder.setMessage(R.string.g6);
                                builder.setPositiveButton(R.string.ou, (dialog, which) -> {
                                    Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                    context.startActivity(intent);
                                });
                                builder.setNegativeButton(R.string.hf, null);
                                builder.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 获取用于解密文件的目标路径
     */
    private String getDecryptTarget(FileInfo fileInfo, boolean isUndo) {
        // The flag chooses the name: true uses the original name (shareFiles and share mode),
        // false uses the encrypted name.
        String target = StoragePaths.getDefaultCategoryDir() + "/" + (isUndo ? fileInfo.getOriginName() : fileInfo.getEncryptName());
        if (!isUndo) {
            String suffix = fileInfo.getSuffix();
            // With the encrypted name, only archive and apk suffixes are appended. For example, a
            // ".zip" file gets ".zip" after its encrypted name, while other types keep the bare
            // encrypted name.
            switch (suffix) {
                case ".rar":
                case ".zip":
                case ".arj":
                case ".gz":
                case ".z":
                case ".apk":
                    target += fileInfo.getSuffix();
                    break;
                default:
                    break;
            }
        }
        return target;
    }

    /**
     * 更新加密后文件的相关信息并保存到数据库中
     */
    private void updateEncryptedInfo(FileInfo fileInfo, String encryptTarget) {
        // 设置加密路径
        fileInfo.setEncryptPath(encryptTarget);
        // The name is everything after the last slash of the target path.
        fileInfo.setEncryptName(encryptTarget.substring(encryptTarget.lastIndexOf("/") + 1));

        // 设置时间
        if (fileInfo.getCreateTime() == null) {
            // An existing create time is kept. Otherwise it comes from the original file's
            // last-modified time, read before the original is deleted.
            fileInfo.setCreateTime(TimeUtils.formatTime(new File(fileInfo.getOriginPath()).lastModified()));
        }

        File encryptedFile = new File(fileInfo.getEncryptPath());

        // The display size string is set only once, but the numeric length is refreshed on every
        // call. Both come from the encrypted file, not the original.
        if (fileInfo.getSize() == null) {
            // 设置文件大小
            fileInfo.setSize(Formatter.formatFileSize(App.getAppContext(), encryptedFile.length()));
        }
        fileInfo.setFileLength(encryptedFile.length());
        fileInfo.setAddTime(TimeUtils.formatTime(System.currentTimeMillis()));

        // 设置图片和视频的缩略图
        if (1 == fileInfo.getType() || 2 == fileInfo.getType()) {
            Bitmap bitmap = createThumbnail(fileInfo);
            saveThumbnail(fileInfo, bitmap);
        }

        if (1 == fileInfo.getType()) {
            fillImageSize(fileInfo);
        } else if (2 == fileInfo.getType()) {
            // For videos, imageSize holds the duration in milliseconds from MediaPlayer. It is
            // filled only when empty or "0", and the player is released in finally even when
            // preparing fails.
            if (TextUtils.isEmpty(fileInfo.getImageSize()) || "0".equals(fileInfo.getImageSize())) {
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(fileInfo.getOriginPath());
                    mediaPlayer.prepare();
                    long time = mediaPlayer.getDuration();
                    fileInfo.setImageSize(String.valueOf(time));
                } catch (Exception e) {
                    Logger.e(e.toString());
                } finally {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            }
        }

        Logger.d((Object) ("保存的加密文件信息: " + fileInfo));
        // A single save writes all the fields set above, including the thumbnail bytes.
        SafeDataManager.getInstance().saveFileInfoRecord(fileInfo);
    }

    /**
     * 保存图片类型的缩略图到数据库中
     */
    private static void saveThumbnail(FileInfo fileInfo, Bitmap bitmap) {
        // The bitmap is compressed to WEBP bytes. The result is set on the record even when null,
        // so a missing thumbnail is stored as null.
        byte[] bytes = DbUtils.bitmapToBytes(bitmap, Bitmap.CompressFormat.WEBP);
        fileInfo.setThumbnail(bytes);
        if (bytes != null) {
            Logger.d((Object) ("缩略图大小： " + Formatter.formatFileSize(App.getAppContext(), bytes.length)));
        }
    }

    public void setCancelled(boolean cancelled) {
        // Only sets the presenter's loop flag; EncryptUtils' own cancel flag is left unchanged
        // here.
        this.cancelled = cancelled;
    }
}
