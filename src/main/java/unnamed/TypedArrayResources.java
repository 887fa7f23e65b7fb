/*
 * Resolves styled attribute values from a TypedArray into color and drawable objects. The drawable
 * and color-state-list getters first load the attribute's resource id through AppCompatResources,
 * then fall back to the TypedArray's own getter. createFromAttr has no fallback and returns null
 * when the attribute is absent or holds no resource reference. getIndexWithValue picks between two
 * attribute indices.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ComplexColorCompat;

public class TypedArrayResources {
    public static ComplexColorCompat createFromAttr(Context context, TypedArray a, int attrIndex) {
        if (a.hasValue(attrIndex)) {
            // A default of 0 means the attribute is not a resource reference, such as an inline
            // color, since 0 is never a valid Android resource id.
            final int resId = a.getResourceId(attrIndex, 0);
            if (resId != 0) {
                // Inflating against the context theme lets theme attributes inside the color
                // resource resolve.
                return ComplexColorCompat.inflate(context.getResources(), resId, context.getTheme());
            }
        }
        return null;
    }

    /**
     * Prefers loading by resource id through AppCompatResources. Falls back to the TypedArray when
     * that yields null or there is no resource id.
     */
    public static Drawable getDrawable(Context context, TypedArray a, int attrIndex) {
        if (a.hasValue(attrIndex)) {
            final int resId = a.getResourceId(attrIndex, 0);
            if (resId != 0) {
                final Drawable dr = AppCompatResources.getDrawable(context, resId);
                if (dr != null) {
                    return dr;
                }
            }
        }
        // See if the Drawable can be loaded using TypedArray.getDrawable()
        return a.getDrawable(attrIndex);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray a, int attrIndex) {
        if (a.hasValue(attrIndex)) {
            final int resId = a.getResourceId(attrIndex, 0);
            if (resId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }
        // Fallback to TypedArray
        return a.getColorStateList(attrIndex);
    }

    /**
     * Checks only the first index: with index 3 unset and fallback 5 it returns 5, even if 5 is
     * unset too.
     */
    static int getIndexWithValue(TypedArray a, int index, int fallbackIndex) {
        if (a.hasValue(index)) {
            return index;
        }
        return fallbackIndex;
    }
}
