/*
 * Decodes image files and video frames into cropped thumbnails that are corrected by EXIF, and
 * shows safe-box covers and file images in ImageViews. decodeSampledBitmap first reads only the
 * bounds, picks a sample size with calculateInSampleSize, decodes, crops to the exact size and
 * then rotates through rotateByExif. createVideoThumbnail sends a video frame down the same
 * crop-and-rotate path. showSafeBoxCover either passes the box's stored thumbnail bytes to
 * loadImage or sets a static icon chosen by the cover's suffix. loadImage picks an ImageLoader
 * request according to null content, circle crop and rotation, and falls back to placeholderFor
 * when there are no bytes.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusufake.R;

import java.io.IOException;

import com.bumptech.glide.request.RequestOptions;
import unnamed.Logger;

public class ImageUtils {
    /**
     * 获取exif旋转角度
     * @param path 图片路径
     * @return 旋转角度
     */
    private static int getExifRotation(String path){
        // Result is 0, 90, 180 or 270; mirrored or transposed orientations, a missing tag and read
        // failures all give 0.
        int dis = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    dis = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    dis = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    dis = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return dis;
    }

    /**
     * Rotates about the origin by dis degrees with filtering and returns a new bitmap whose bounds
     * fit the rotated image.
     */
    private static Bitmap rotateBitmap(final Bitmap origin, int dis) {
        Matrix matrix = new Matrix();
        matrix.postRotate(dis);
        Bitmap newBM;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (Exception e) {
            Logger.e(e.toString());
            newBM = null;
        }
        // If createBitmap fails, the original comes back unchanged; the original is recycled only
        // when a different bitmap was made, so a caller must not touch origin once a new object is
        // returned.
        if (newBM == null) newBM = origin;
        if (origin != newBM) {
            origin.recycle();
        }
        return newBM;
    }

    private static Bitmap rotateByExif(String path, Bitmap origin) {
        final int dis = getExifRotation(path);

        Logger.d("图片旋转角度: " + dis);
        // A null bitmap from a failed decode, or no rotation, returns the input as it is and skips
        // the extra copy.
        if (origin == null || dis == 0) {
            return origin;
        }

        return rotateBitmap(origin, dis);
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图，并按exif信息旋转
     * @param absolutePath 图片路径
     * @param width 目标宽度
     * @param height 目标高度
     * @return 缩略图
     */
    public static Bitmap decodeSampledBitmap(String absolutePath, int width, int height) {
        // 首先进行解析图片宽高
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs those values.
        BitmapFactory.decodeFile(absolutePath, options);

        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(width, height, options);

        // 重新读取图片
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);
        // The bitmap is scaled and center-cropped to exactly width x height, and the decoded input
        // is recycled. Rotation comes afterwards, so a 90-degree photo asked for at 200x100 ends
        // up 100x200.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return rotateByExif(absolutePath, bitmap);
    }

    /**
     * 计算图片的缩放值
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @param options 已解析出宽高的options
     * @return inSampleSize，最小为1
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight,
                                            BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // A zero target size, or an image already within the target, keeps 1; the zero check also
        // prevents division by zero below.
        if ((reqHeight != 0 && reqWidth != 0) &&
                (width > reqWidth || height > reqHeight)) {
            // 计算出实际宽高和目标宽高的比率
            final int widthRadio = width / reqWidth;
            final int heightRadio = height / reqHeight;
            // 选择宽和高中最小的比率作为inSimpleSize的值，这样可以保证压缩后男的图片的宽和高略大于或等于目标的宽高
            inSampleSize = widthRadio < heightRadio ? widthRadio : heightRadio;
            // A ratio of 0 occurs when one side is under the target while the other is over it,
            // e.g. 500x3000 against 1000x1000 gives a width ratio of 0, which is raised to 1.
            if(inSampleSize <= 0 ){
                inSampleSize = 1;
            }
        }

        return inSampleSize;
    }

    /**
     * 通过指定的视频文件获取视频缩略图
     * @param videoPath 视频路径
     * @param width 目标宽度
     * @param height 目标高度
     * @param kind 缩略图类型
     * @return Bitmap
     */
    public static Bitmap createVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // EXIF is read from the video path as well; with no orientation tag, or if reading fails,
        // the frame is returned unrotated.
        return rotateByExif(videoPath, bitmap);
    }

    //设置文件夹封面
    public static void showSafeBoxCover(ImageView imageView, SafeBox box,Context context,boolean isCircleCrop){
        // Custom covers use the stored thumbnail bytes and the box's rotation, and a box with a
        // file count of 0 or less counts as an empty folder for the fallback icon.
        if (hasCustomCover(box)) {
            loadImage(imageView, box.getThumbnail(),context, true,
                    box.getFileCount() <= 0, box.getFolderName(),isCircleCrop,box.getRotate());
        } else {
            String suffix = box.getCoverSuffix();
            int resId;
            // Circle-crop mode takes getFileIcon, while the plain view takes getFileIconOrDefault,
            // both keyed by the cover suffix.
            if (isCircleCrop) {
                resId = AppUtils.getFileIcon(suffix);
            } else {
                resId = AppUtils.getFileIconOrDefault(suffix);
            }
            imageView.setImageResource(resId);
        }
    }
    /**
     * 加载一张图片
     * @param view  加载图片的imageView
     * @param content   图片data
     * @param context   上下文
     * @param isFolder  是否是文件夹组件的加载
     * @param isEmptyFolder 是否是空文件夹
     * @param folderName    文件夹名称（用于选择默认的文件夹图标）
     * @param rotate    旋转值，为0时不旋转
     */
    public static void loadImage(ImageView view, byte[] content,Context context, boolean isFolder, boolean isEmptyFolder, String folderName, boolean isCircleCrop,int rotate){
        // Night mode chooses colour fc, and day mode colour fb, as the placeholder on every branch
        // below.
        boolean isNightModeOn = AppUtils.isNightModeOn();
        if (content != null) {
            if (isCircleCrop) {
                if (0 == rotate) {
                    // With both the disk and memory caches turned off, the bytes are decoded again
                    // on every call and no cached result is reused.
                    ImageLoader.with(context)
                            .load(content)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(view);
                } else {
                    // A nonzero rotate value is first converted by getRotationAngle;
                    // CircleRotateTransform then takes the place of the plain CircleCrop.
                    ImageLoader.with(context)
                            .load(content)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                            .transform(new CircleRotateTransform(AppUtils.getRotationAngle(rotate)))
                            .into(view);
                }
            } else {
                if (0 == rotate) {
                    ImageLoader.with(context)
                            .load(content)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                            .into(view);
                } else {
                    ImageLoader.with(context)
                            .load(content)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                            .transform(new RotateTransform(AppUtils.getRotationAngle(rotate)))
                            .into(view);
                }
            }
        } else {
            // Without bytes, a resource id from placeholderFor is loaded instead, and no cache
            // options are set, so the loader's defaults apply.
            if (isCircleCrop) {
                // 使用默认的文件icon
                ImageLoader.with(context)
                        .load((placeholderFor(isFolder, isEmptyFolder, folderName)
                        ))
                        .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(view);
            } else {
                ImageLoader.with(context)
                        .load((placeholderFor(isFolder, isEmptyFolder, folderName)))
                        .placeholder(isNightModeOn ? R.color.fc : R.color.fb)
                        .into(view);
            }
        }
    }

    /**
     * Folders get an icon: empty ones by folder name, non-empty ones always c4. Anything that is
     * not a folder gets the day or night colour resource.
     */
    private static int placeholderFor(boolean isFolder, boolean isEmptyFolder, String folderName) {
        int placeholder;

        if (isFolder) {
            if (isEmptyFolder) {
                placeholder = placeholderForFolder(folderName);
            } else {
                placeholder = R.mipmap.c4;
            }
        } else {
            placeholder = AppUtils.isNightModeOn() ? R.color.fc : R.color.fb;
        }
        return placeholder;
    }

    private static int placeholderForFolder(String folderName) {
        // Names are matched case-insensitively against English, Chinese and Japanese spellings:
        // video names give c5, file names give c2, and empty, picture or any other names give c4.
        if (TextUtils.isEmpty(folderName)) {
            return R.mipmap.c4;
        } else if (
                "Pictures".equalsIgnoreCase(folderName) ||
                        "图片".equalsIgnoreCase(folderName)||
                        "ピクチャ".equalsIgnoreCase(folderName)||
                        "圖片".equalsIgnoreCase(folderName)
                ) {
            return R.mipmap.c4;
        } else if (
                "Videos".equalsIgnoreCase(folderName) ||
                        "视频".equalsIgnoreCase(folderName)||
                        "ビデオ".equalsIgnoreCase(folderName)||
                        "視頻".equalsIgnoreCase(folderName)
                ) {
            return R.mipmap.c5;
        } else if ("Files".equalsIgnoreCase(folderName) ||
                "文件".equalsIgnoreCase(folderName) ||
                "ファイル".equalsIgnoreCase(folderName) ||
                "文件".equalsIgnoreCase(folderName)) {
            return R.mipmap.c2;
        }
        return R.mipmap.c4;
    }
    //判断文件夹封面
    private static boolean hasCustomCover(SafeBox box) {
        // Only cover types 1, 2 and -1 count as custom; every other value falls back to the suffix
        // icon.
        return 1 == box.getCoverType()
                || 2 == box.getCoverType()
                || -1 == box.getCoverType();
    }

    public static boolean isPictureOrVideo(FileInfo fileInfo) {
        // Only type codes 1 and 2 return true.
        return 1 == fileInfo.getType() || 2 == fileInfo.getType();
    }
}
