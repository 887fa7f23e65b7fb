package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rotates the image clockwise by the given degrees, then crops it to a circle.
 */
public class CircleRotateTransform extends BitmapTransformation {

    private final float degrees;

    public CircleRotateTransform(float degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap rotated = TransformationUtils.rotateImage(toTransform, (int) degrees);
        return TransformationUtils.circleCrop(pool, rotated, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("CircleRotateTransform" + degrees).getBytes(StandardCharsets.UTF_8));
    }
}
