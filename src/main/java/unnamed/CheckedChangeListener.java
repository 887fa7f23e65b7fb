package unnamed;

import android.widget.CompoundButton;

/**
 * Told when the switch of a {@link SwitchItem} is flipped.
 */
public interface CheckedChangeListener {

    void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked);
}
