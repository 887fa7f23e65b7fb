package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A drawer entry with an icon and a title. While selected it shows the selected icon and its
 * title in the icon colour.
 */
public class DrawerItem implements TabSelectListener, DrawerNameItem {

    private long id = -1;
    private int titleRes;
    private int iconRes;
    private int iconColor;
    private Drawable iconDrawable;
    private boolean checkable = true;

    public DrawerItem setId(long id) {
        this.id = id;
        return this;
    }

    public DrawerItem setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public DrawerItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public DrawerItem setIconColor(int iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public DrawerItem setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    public DrawerItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public Name getName() {
        return new Name(titleRes);
    }

    @Override
    public View createView(Context context) {
        return createRow(context);
    }

    @Override
    public void bindView(View view, boolean selected) {
        ImageView icon = (ImageView) ((ViewGroup) view).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) view).getChildAt(1);
        bindRow(view, icon, title, selected);
    }

    void bindRow(View row, ImageView icon, TextView title, boolean selected) {
        Context context = row.getContext();
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        if (selected && iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        } else if (iconRes != 0) {
            icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
        }
        if (selected) {
            title.setTextColor(iconColor);
            row.setBackgroundColor(Color.argb(0x1F, Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));
        } else {
            title.setTextColor((ColorStateList) row.getTag());
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    static LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 16);
        row.setPadding(padding, 0, padding, 0);
        row.setMinimumHeight(dp(context, 48));
        ImageView icon = new ImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = dp(context, 32);
        row.addView(title, params);
        row.setTag(title.getTextColors());
        return row;
    }

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
