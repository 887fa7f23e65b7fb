package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider between items. With an inset the line starts that many pixels after
 * the left edge, so it does not run under the item icons.
 */
public class DividerDecoration extends DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DividerDecoration(Context context, int orientation, int inset) {
        this(context, orientation);
        Drawable divider = getDrawable();
        if (divider != null) {
            setDrawable(new InsetDrawable(divider, inset, 0, 0, 0));
        }
    }
}
