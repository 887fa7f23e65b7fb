package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A thin line between groups of drawer entries.
 */
public class DividerItem implements TabSelectListener {

    @Override
    public long getId() {
        return -1;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0x1F000000);
        int margin = DrawerItem.dp(context, 8);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, margin, 0, margin);
        line.setLayoutParams(params);
        return line;
    }

    @Override
    public void bindView(View view, boolean selected) {
    }
}
