package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A drawer entry with an icon, a title and a switch.
 */
public class SwitchItem implements TabSelectListener {

    private int titleRes;
    private int iconRes;
    private boolean checked;
    private boolean checkable = true;
    private CheckedChangeListener listener;

    public SwitchItem setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SwitchItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SwitchItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SwitchItem setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public SwitchItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public long getId() {
        return -1;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = DrawerItem.createRow(context);
        row.addView(new Switch(context));
        return row;
    }

    @Override
    public void bindView(View view, boolean selected) {
        ViewGroup row = (ViewGroup) view;
        ImageView icon = (ImageView) row.getChildAt(0);
        if (iconRes != 0) {
            icon.setImageDrawable(ContextCompat.getDrawable(view.getContext(), iconRes));
        }
        if (titleRes != 0) {
            ((TextView) row.getChildAt(1)).setText(titleRes);
        }
        Switch switchView = (Switch) row.getChildAt(2);
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
            if (listener != null) {
                listener.onCheckedChanged(this, buttonView, isChecked);
            }
        });
    }
}
