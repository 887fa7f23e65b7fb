package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /**
     * Draws the drawable at its own size into a bitmap and compresses that.
     */
    public static byte[] toBytes(Drawable drawable, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return DbUtils.bitmapToBytes(bitmap, format);
    }
}
