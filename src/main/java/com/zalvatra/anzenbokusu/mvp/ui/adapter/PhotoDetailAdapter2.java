/*
 * Shows one photo per list item from an encrypted file store, first decrypting the photo when no
 * decrypted copy is on disk yet. convert either shows an existing copy in the default category
 * directory or calls loadEncryptedPhoto, which does the work on an io thread and displays the
 * result on the main thread. GIFs and rotated photos go to the PhotoView (mm) through ImageLoader;
 * all others go to the tiled SubsamplingScaleImageView (w4), which falls back to the PhotoView on
 * a load error. The cancelled flag turns on a placeholder colour before decryption and a
 * transition animation, chosen from a preference, after each image is shown.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FilePreventLoseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.utils.RotateTransform;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.utils.StorageUtil;
import com.zalvatra.anzenbokusu.utils.DisposableHolder;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.util.Random;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zalvatra.anzenbokusu.utils.EncryptUtils;

public class PhotoDetailAdapter2 extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    /**
     * Used for image loading, strings, toasts and the missing-file dialog; the tap listeners cast
     * it to PhotoDetailActivity2, and a failed cast is caught and logged.
     */
    Activity activity;
    /**
     * When true, binding paints a placeholder colour before decryption and each shown image gets
     * the slideshow transition animation.
     */
    private boolean cancelled;

    public PhotoDetailAdapter2() {
        super(R.layout.ez, null);
    }

    /**
     * nextInt(7) gives 0..6, so randomAnim is 3..9, the same numbering as the preference values
     * 3–9 in getSlideshowAnimRes; for example 5 maps to R.anim.w in both.
     */
    private int getRandomAnimRes() {

        Random rand = new Random();

        int randomAnim = rand.nextInt(7) + 3;

        Logger.d("random anim: " + randomAnim);

        switch (randomAnim){
            case 3:
                return R.anim.r;
            case 4:
                return R.anim.x;
            case 5:
                return R.anim.w;
            case 6:
                return R.anim.t;
            case 7:
                return R.anim.u;
            case 8:
                return R.anim.v;
            case 9:
                return R.anim.s;
        }

        return R.anim.r;
    }

    /**
     * Tags the item with fileInfo so the async callback can tell whether the holder was rebound
     * meanwhile. Type 0 decrypts into the default category directory under the encrypted name; any
     * other type displays the encrypted path directly and skips decryption.
     */
    public void loadEncryptedPhoto(final BaseViewHolder helper, final FileInfo fileInfo) {
        try{
            // Resets EncryptUtils' cancel state to false before a new decryption starts.
            EncryptUtils.setCancel(false);
            helper.itemView.setTag(R.id.wd, fileInfo);
        final String decryptedImagePath;
        if (fileInfo.getEncryptType() == 0){
            decryptedImagePath = StoragePaths.getDefaultCategoryDir()
                    + "/" + fileInfo.getEncryptName();
        }else{
            decryptedImagePath = fileInfo.getEncryptPath();
        }

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

            File file = new File(fileInfo.getEncryptPath());
            // A missing file counts as length 0, so the space check below then passes whenever any
            // free space remains.
            long length = file.exists() ? file.length() : 0;
            // Rejects when the encrypted size is at least the free space; a 50 MB file with 40 MB
            // free errors with the message "error_storage_not_enough", which onError matches to
            // pick the specific toast.
            if (length >= StorageUtil.getFreeSpace()) {
                Logger.w("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
            } else {
                Logger.d("开始解密~~~~~~");
                long startTime4 = System.nanoTime();
                if (fileInfo.getEncryptType() == 0) {
                    // Only type 0 decrypts here; for other types the emitter completes right away
                    // and onComplete shows the encrypted path as is.
                    EncryptUtils.decryptFile(activity, fileInfo.getEncryptPath(), decryptedImagePath, false, fileInfo.getEncryptType(), null);
                }
                long endTime4 = System.nanoTime();
                double differenceInNanoSeconds4 = endTime4 - startTime4;
                // Nanoseconds divided by 1,000,000 as a double, so 2,500,000 ns logs as "2.5 ms".
                String timeConsume5 = differenceInNanoSeconds4 / 1000000 + " ms";
                Logger.d("解密完成~~~~~~ 耗时：" + timeConsume5);
                // No onNext is emitted; completion alone triggers display.
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                        @Override
                        public void onError(Throwable error) {
                            Logger.e(error.toString());

                            // Hides the wd view that convert made visible before decryption
                            // started.
                            helper.setVisible(R.id.wd, false);
                            if ("error_storage_not_enough".equals(error.getMessage())) {
                                ToastUtils3.show(activity.getString(R.string.ko));
                            } else {
                                ToastUtils.show(activity.getString(R.string.mh, error.toString()));
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Identity check: if the recycled holder now carries a different
                            // FileInfo, this late result is dropped instead of drawing the wrong
                            // photo.
                            if (helper.itemView.getTag(R.id.wd) != fileInfo) {
                                return;
                            }

                            // Same rule as convert: a ".gif" suffix or any non-zero rotation uses
                            // the PhotoView, otherwise the tiled view.
                            if ((!TextUtils.isEmpty(fileInfo.getSuffix()) && fileInfo.getSuffix().equals(".gif")) || fileInfo.getRotate() != 0) {
                                showPhotoView(helper, decryptedImagePath, fileInfo.getRotate());
                                helper.setVisible(R.id.w4, false);
                                helper.setVisible(R.id.mm, true);
                            } else {
                                showSubsampledImage(helper, decryptedImagePath, fileInfo.getRotate(), fileInfo);
                                helper.setVisible(R.id.w4, true);
                                helper.setVisible(R.id.mm, false);
                            }

                            // Checked after display; if the expected file is still absent, a
                            // dialog offers to open FilePreventLoseActivity, and the negative
                            // button just dismisses it.
                            if (!new File(decryptedImagePath).exists()) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(R.string.mm);
                                    builder.setMessage(R.string.g6);
                                    builder.setPositiveButton(R.string.ou, (dialog, which) -> {
                                        Intent intent = new Intent(activity, FilePreventLoseActivity.class);
                                        activity.startActivity(intent);
                                    });
                                    builder.setNegativeButton(R.string.hf, null);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Registers the subscription with DisposableHolder so it can be
                            // disposed from elsewhere.
                            DisposableHolder.addDisposable(disposable);
                        }

                        @Override
                        public void onNext(Integer integer) {
                        }
                    });
        } catch (Exception e){
            Logger.e(e.toString());
            helper.setVisible(R.id.wd, false);
            ToastUtils.show(activity.getString(R.string.mh, e.toString()));
        }
    }

    /**
     * Only changes later binds; items already bound are not redrawn.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FileInfo fileInfo) {
        helper.itemView.setTag(R.id.wd, fileInfo);
        // Always built from the default directory and encrypted name, whatever the encrypt type;
        // when no file exists there, loadEncryptedPhoto picks its own path.
        String decryptedImagePath = StoragePaths.getDefaultCategoryDir() + "/" + fileInfo.getEncryptName();
        if (new File(decryptedImagePath).exists()){
            if (!TextUtils.isEmpty(fileInfo.getSuffix()) && fileInfo.getSuffix().equals(".gif")
                    || fileInfo.getRotate() != 0){
                showPhotoView(helper, decryptedImagePath, fileInfo.getRotate());
                helper.setVisible(R.id.w4, false);
                helper.setVisible(R.id.mm, true);
            } else {
                showSubsampledImage(helper, decryptedImagePath, fileInfo.getRotate(), fileInfo);
                helper.setVisible(R.id.w4, true);
                helper.setVisible(R.id.mm, false);
            }
        }else {
            helper.setVisible(R.id.wd, true);

            // show a placeholder colour while the photo is being decrypted
            if (cancelled){
                try {
                    if (!TextUtils.isEmpty(fileInfo.getSuffix()) && fileInfo.getSuffix().equals(".gif")
                            || fileInfo.getRotate() != 0){
                        PhotoView imageView = helper.getView(R.id.mm);
                        imageView.setImageResource(R.color.c9);
                    }else {
                        SubsamplingScaleImageView imageView = helper.getView(R.id.w4);
                        imageView.setImage(ImageSource.resource(R.color.c9));
                    }
                }catch (Exception e){
                    Logger.e(e.toString());
                }
            }

            loadEncryptedPhoto(helper, fileInfo);
        }

        // Attached on every bind because holders are recycled and the target view can differ from
        // the last item's.
        if (!TextUtils.isEmpty(fileInfo.getSuffix()) && fileInfo.getSuffix().equals(".gif")
                || fileInfo.getRotate() != 0){
            PhotoView imageView = helper.getView(R.id.mm);
            setPhotoViewTapListener(imageView);
        }else {
            SubsamplingScaleImageView imageView = helper.getView(R.id.w4);
            setSubsamplingTapListener(imageView);
        }
    }

    /**
     * Animates the whole item view, not just the image.
     */
    protected void runItemAnimation(RecyclerView.ViewHolder viewHolder, int animRes) {
        Animation anim = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), animRes);
        viewHolder.itemView.startAnimation(anim);
    }

    private void showSubsampledImage(final BaseViewHolder helper, final String decryptedImagePath, final int degreesRotated, final FileInfo fileInfo) {
        Logger.d("查看的图片已解密");

        try {
            helper.setVisible(R.id.wd, false);
            SubsamplingScaleImageView imageView = helper.getView(R.id.w4);
            // Allows zooming up to 10x on the tiled view.
            imageView.setMaxScale(10);
            loadSubsamplingImage(imageView, decryptedImagePath, degreesRotated, helper, fileInfo);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        // -2 picks a random animation on each call, -1 skips animating, and any other value is
        // used directly as an anim resource.
        if (cancelled){
            int animRes = getSlideshowAnimRes();
            switch (animRes){
                case -2:
                    runItemAnimation(helper, getRandomAnimRes());
                    break;
                case -1:
                    break;
                default:
                    runItemAnimation(helper, animRes);
            }
        }
    }

    /**
     * PhotoView counterpart of showSubsampledImage, with the same wd hiding and cancelled-mode
     * animation; it is also the fallback target of the tiled view's load errors.
     */
    private void showPhotoView(final BaseViewHolder helper, final String decryptedImagePath, final int degreesRotated) {
        Logger.d("查看的图片已解密");

        try {
            helper.setVisible(R.id.wd, false);
            PhotoView imageView = helper.getView(R.id.mm);
            loadPhotoView(imageView, decryptedImagePath, degreesRotated);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        if (cancelled){
            int animRes = getSlideshowAnimRes();
            switch (animRes){
                case -2:
                    runItemAnimation(helper, getRandomAnimRes());
                    break;
                case -1:
                    break;
                default:
                    runItemAnimation(helper, animRes);
            }
        }
    }

    // -1: no animation, -2: random animation, otherwise an animation resource
    private int getSlideshowAnimRes(){
        // The default 0, as well as 1 and any value outside 0–9, means no animation; for example 7
        // returns R.anim.u.
        int transition = PreferenceUtils.getInt("slideshow_transition", 0);
        switch (transition){
            case 0:
            case 1:
                return -1;
            case 2:
                return -2;
            case 3:
                return R.anim.r;
            case 4:
                return R.anim.x;
            case 5:
                return R.anim.w;
            case 6:
                return R.anim.t;
            case 7:
                return R.anim.u;
            case 8:
                return R.anim.v;
            case 9:
                return R.anim.s;
        }

        return -1;
    }

    /**
     * A tap calls handlePhotoTap and then updateAfterPhotoTap on the activity, in that order; any
     * exception, including a failed cast, is logged and swallowed.
     */
    protected void setSubsamplingTapListener(SubsamplingScaleImageView imageView) {
        imageView.setOnClickListener(v -> {
            try {
                ((PhotoDetailActivity2)activity).handlePhotoTap();
                ((PhotoDetailActivity2)activity).updateAfterPhotoTap();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        });
    }

    protected void setPhotoViewTapListener(PhotoView imageView) {
        // Uses PhotoView's photo-tap callback; the view and tap coordinates it passes are ignored,
        // and the activity calls match the tiled view's.
        imageView.setOnPhotoTapListener((view, v, v1) -> {
            try {
                ((PhotoDetailActivity2)activity).handlePhotoTap();
                ((PhotoDetailActivity2)activity).updateAfterPhotoTap();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        });
    }

    protected void loadSubsamplingImage(final SubsamplingScaleImageView imageView, final String imagePath,
                                        final int degreesRotated, final BaseViewHolder helper, final FileInfo fileInfo){
        Logger.d("imagePath: " + imagePath);

        // Orientation comes from the file's EXIF data; rotated items normally never reach this
        // view because the selection rule sends them to the PhotoView.
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        imageView.setImage(ImageSource.uri(imagePath));
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                Logger.d();
            }

            @Override
            public void onImageLoaded() {
                Logger.d();
            }

            // Preview and full-image errors both fall back to the PhotoView with swapped
            // visibility, and they attach its tap listener because convert attached only the tiled
            // one. Tile errors are only logged.
            @Override
            public void onPreviewLoadError(Exception e) {
                Logger.e(e.toString());
                showPhotoView(helper, imagePath, fileInfo.getRotate());
                helper.setVisible(R.id.w4, false);
                helper.setVisible(R.id.mm, true);
                setPhotoViewTapListener(helper.getView(R.id.mm));
            }

            @Override
            public void onImageLoadError(Exception e) {
                Logger.e(e.toString());
                showPhotoView(helper, imagePath, fileInfo.getRotate());
                helper.setVisible(R.id.w4, false);
                helper.setVisible(R.id.mm, true);
                setPhotoViewTapListener(helper.getView(R.id.mm));
            }

            @Override
            public void onTileLoadError(Exception e) {
                Logger.e(e.toString());
            }

            @Override
            public void onPreviewReleased() {
                Logger.d();
            }
        });
    }

    protected void loadPhotoView(PhotoView imageView, final String imagePath, final int degreesRotated){

        Logger.d("imagePath: " + imagePath);

        // Rotation 0 loads as is; any other value is turned into an angle by
        // AppUtils.getRotationAngle and applied with RotateTransform. Disk caching is off in both
        // branches, so decrypted images are not copied into the loader's disk cache.
        if (degreesRotated == 0){
            ImageLoader.with(activity)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }else {
            ImageLoader.with(activity)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RotateTransform(AppUtils.getRotationAngle(degreesRotated)))
                    .into(imageView);
        }
    }

}
