package unnamed;

import android.content.Context;
import android.view.View;

/**
 * An entry of the {@link DrawerView} list. Entries that are checkable stay selected once
 * clicked.
 */
public interface TabSelectListener {

    long getId();

    boolean isCheckable();

    View createView(Context context);

    void bindView(View view, boolean selected);
}
