package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A profile shown in the drawer's {@link AccountDialog} header.
 */
public interface DialogItem {

    CharSequence getTitle(Context context);

    CharSequence getSubtitle(Context context);

    Drawable getIcon(Context context);
}
