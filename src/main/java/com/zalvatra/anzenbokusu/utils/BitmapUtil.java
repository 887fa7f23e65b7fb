/*
 * Crops fully transparent margins off a bitmap, scales what remains into a square icon sized from
 * the screen, and draws an overlay drawable near its lower-right corner. createRoundedIcon drives
 * the path. trimBitmap gets per-edge margins from getBorders, which scans pixel alpha through
 * findColumnBorder and findRowBorder. getIconSize and the MIUI check (built on getDeviceInfo) then
 * set the scale and padding. drawIconOverlay places the drawable last. getDeviceInfo also produces
 * a text dump of package and Build fields on its own.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import java.lang.reflect.Field;

public class BitmapUtil {
    public static Bitmap trimBitmap(Bitmap source) {
        // The margins come back as [0] left, [1] top, [2] right, [3] bottom, in pixels; a null
        // result means the remaining width was not positive, and the source is returned as is.
        int[] borders = getBorders(source, new int[4]);

        if (borders == null) {
            return source;
        }

        // Example: a 100x80 bitmap with 10 transparent columns on the left and 5 on the right
        // gives newWidth 100 - 10 - 5 = 85.
        int newWidth = source.getWidth() - borders[0] - borders[2];
        int newHeight = source.getHeight() - borders[1] - borders[3];

        if (newWidth == source.getWidth() && newHeight == source.getHeight()) {
            return source;
        }

        Bitmap result;
        try {
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Drawing at the negative left/top offsets moves the first opaque pixel to (0,0), and
            // the smaller canvas clips away the right and bottom margins.
            canvas.drawBitmap(source, -borders[0], -borders[1], null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the untrimmed source is returned, so callers still get a usable
            // bitmap.
            return source;
        }
        return result;
    }

    /**
     * Always returns null, so a caller can clear its reference in the same statement: bmp =
     * recycleBitmap(bmp).
     */
    public static Bitmap recycleBitmap(Bitmap bmp) {

        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return null;
    }

    public static Bitmap createRoundedIcon(Bitmap bitmap, String name, boolean drawBorder) {

        if (bitmap == null || !isValidBitmap(bitmap))
            return null;

        Bitmap trimedBmp = trimBitmap(bitmap);

        // The caller's bitmap is recycled only when trimming produced a new object; if trimBitmap
        // returned the same one, recycling it would also kill trimedBmp.
        if (bitmap != trimedBmp) {
            recycleBitmap(bitmap);
        }

        // size of the bitmap
        final int iconOuterSize = getIconSize();
        final boolean isModernOrMiuiIcon = isMiui();
        // on MIUI the icon fills the whole bitmap
        final float iconInCircleSize = isModernOrMiuiIcon ?
                iconOuterSize : 0.875f * iconOuterSize;

        //Scale up to our icon size
        final float scale = iconInCircleSize / Math.max(trimedBmp.getWidth(), trimedBmp.getHeight());

        //Create our bitmap
        Bitmap output = Bitmap.createBitmap(iconOuterSize, iconOuterSize,
                Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        Canvas canvas = new Canvas(output);
        // Example: iconOuterSize 240 gives iconInCircleSize 210 and padding 15 on each side (0 on
        // MIUI); a trimmed 105x70 image gets scale 210/105 = 2.
        final float padding = (iconOuterSize - iconInCircleSize) / 2f;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Scale is applied before the translation, so the padding is in output pixels and is not
        // itself scaled.
        matrix.postScale(scale, scale);
        matrix.postTranslate(padding, padding);
        // The overlay is drawn after the image so it sits on top of it.
        canvas.drawBitmap(trimedBmp, matrix, paint);
        // Draw the overlay drawable onto the icon
        drawIconOverlay(iconOuterSize, iconInCircleSize, paint, canvas);
        //clear canvas bitmap as soon as it's done
        canvas.setBitmap(null);
        return output;
    }

    /**
     * Counts fully transparent columns from the left edge (fromStart) or from the right edge,
     * stopping at the first column with any non-zero alpha. For an all-transparent bitmap it
     * returns 0 from the start and width - 1 from the end, leaving a remainder one pixel wide.
     */
    private static int findColumnBorder(Bitmap bitmap, boolean fromStart) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int i, j;
        for (i = 0; i < width; i++) {
            for (j = 0; j < height; j++) {
                // getPixel packs ARGB into an int, and the signed shift turns alpha 0x80 to 0xFF
                // into a negative value (0xFF000000 >> 24 = -1); isTransparent therefore tests the
                // absolute value, and only alpha exactly 0 counts.
                final int alpha = (bitmap.getPixel(fromStart ? i : width - 1 - i, j) >> 24);
                final boolean transparent = isTransparent(alpha);
                if (!transparent) {
                    return i;
                }
            }
        }

        return fromStart ? 0 : width - 1;
    }

    /**
     * Get the desired icon size.
     */
    public static int getIconSize() {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int screenMinSize = Math.min(screenWidth, screenHeight);

        // The result is a multiple of 24 from the screen's shorter side, using integer division:
        // 1080 px gives 1080/96 = 11, so (11 - 1) * 24 = 240. The cap is 360.
        int size = (screenMinSize / 96 - 1) * 24;
        if (size > 360) {
            size = 360;
        }
        return size;
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isMiui() {
        // A null context skips the package section, so only Build field names and values are
        // searched, without regard to case.
        return getDeviceInfo(null).toString().toLowerCase().contains("miui");
    }

    public static StringBuilder getDeviceInfo(Context context) {
        StringBuilder stringBuffer = new StringBuilder();
        if (context != null) {
            try {
                stringBuffer.append("DEVICE INFO:").append("\n");
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "NULL" : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    stringBuffer.append("versionCode:").append(versionCode).append("\n");
                    stringBuffer.append("versionName:").append(versionName);
                }
            } catch (Throwable e) {
                Log.e("DeviceUtil", "an error occured when collect package info", e);
            }
        }

        // One try wraps the whole loop, so any exception (such as toString on a null field value)
        // ends it; lines appended before it stay in the result.
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                stringBuffer.append("\n").append(field.getName()).append(":").append(
                        field.get(null).toString());
            }
        } catch (Throwable e) {
            Log.e("DeviceUtil", "an error occured when collect crash info", e);
        }
        return stringBuffer;
    }


    /**
     * Example with outer 240 and inCircle 210: the radius is 0.47 * 120 = 56.4, and dx = 120 + 105
     * = 225. Since 225 + 56.4 > 240, dx is clamped to 183.6, and dy the same. At density 3 the
     * drawable side is (int)(56.4 - 4.5) * 1.35 = 51 * 1.35 → 68.
     */
    private static void drawIconOverlay(int iconOuterSize, float iconInCircleSize, Paint paint,
                                        Canvas canvas) {
        final float borderRadius = 0.47f * iconOuterSize / 2;
        float dx = iconOuterSize / 2 + iconInCircleSize / 2f;
        float dy = iconOuterSize / 2 + iconInCircleSize / 2f;
        // modify default dx/dy to keep whole picture inside the icon
        if (dx + borderRadius > iconOuterSize) {
            dx = iconOuterSize - borderRadius;
        }
        if (dy + borderRadius > iconOuterSize) {
            dy = iconOuterSize - borderRadius;
        }
        // After the translation, bounds centred on zero put the drawable's centre at (dx, dy).
        canvas.translate(dx, dy);
        final float borderBitmapReduceSize = dpToPx(1f) * 1.5f;
        final float borderBgScale = 1.35f;

        int reducedBitmapSize = (int) ((int) (borderRadius - borderBitmapReduceSize) * borderBgScale);
        Drawable drawable = App.getAppContext().getResources().getDrawable(R.mipmap.dc);
        drawable.setBounds(-reducedBitmapSize / 2, -reducedBitmapSize / 2, reducedBitmapSize / 2, reducedBitmapSize / 2);
        drawable.draw(canvas);
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }


    /**
     * borders must be null or hold 4 entries; any other length gives null. A null or recycled
     * source returns borders unchanged, which can be null. Rows are scanned only after the column
     * width check passes.
     */
    public static int[] getBorders(Bitmap source, int[] borders) {

        if (borders != null && borders.length != 4) {
            return null;
        }

        if (source == null || source.isRecycled()) {
            return borders;
        }

        if (borders == null) {
            borders = new int[4];
        }

        borders[0] = findColumnBorder(source, true);
        borders[2] = findColumnBorder(source, false);
        if (source.getWidth() - borders[0] - borders[2] <= 0) {
            return null;
        }
        borders[1] = findRowBorder(source, true);
        borders[3] = findRowBorder(source, false);

        return borders;
    }

    /**
     * Same scan as findColumnBorder, along rows: it counts transparent rows from the top or
     * bottom, and an all-transparent bitmap gives 0 and height - 1.
     */
    private static int findRowBorder(Bitmap bitmap, boolean fromStart) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int i, j;
        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                final int alpha = (bitmap.getPixel(j, fromStart ? i : height - 1 - i) >> 24);
                final boolean transparent = isTransparent(alpha);
                if (!transparent) {
                    return i;
                }
            }
        }

        return fromStart ? 0 : height - 1;
    }

    private static boolean isTransparent(int alpha) {
        return Math.abs(alpha) == 0;
    }
}
