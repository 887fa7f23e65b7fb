package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The user's profile in the drawer header: name, subtitle and avatar.
 */
public class DialogHeaderItem implements DialogItem {

    private CharSequence title;
    private int titleRes;
    private CharSequence subtitle;
    private int subtitleRes;
    private Drawable icon;
    private Bitmap iconBitmap;

    public DialogHeaderItem setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public DialogHeaderItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogHeaderItem setSubtitle(int subtitleRes) {
        this.subtitleRes = subtitleRes;
        return this;
    }

    public DialogHeaderItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public DialogHeaderItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public DialogHeaderItem setIcon(Bitmap icon) {
        this.iconBitmap = icon;
        return this;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return titleRes != 0 ? context.getString(titleRes) : title;
    }

    @Override
    public CharSequence getSubtitle(Context context) {
        return subtitleRes != 0 ? context.getString(subtitleRes) : subtitle;
    }

    @Override
    public Drawable getIcon(Context context) {
        return iconBitmap != null ? new BitmapDrawable(context.getResources(), iconBitmap) : icon;
    }
}
