package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Builds the {@link AccountDialog} header of the drawer.
 */
public class DialogBuilder {

    Activity activity;
    boolean cancelable = true;
    boolean canceledOnTouchOutside;
    Drawable headerBackground;
    DialogItem[] items = new DialogItem[0];
    AccountDialog.OnItemClickListener onItemClickListener;

    public DialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Whether a long press on the header is passed to the listener (with isLongClick true).
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Whether a click on the header also closes the drawer.
     */
    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setHeaderBackground(Drawable headerBackground) {
        this.headerBackground = headerBackground;
        return this;
    }

    public DialogBuilder setItems(DialogItem[] items) {
        this.items = items;
        return this;
    }

    public DialogBuilder setOnItemClickListener(AccountDialog.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public AccountDialog build() {
        return new AccountDialog(this);
    }
}
