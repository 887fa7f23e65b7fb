// Stands in for material-dialogs 0.9's ColorChooserDialog, over an androidx AlertDialog: a grid of the given
// colours and, when allowed, a hex field for a colour of one's own; the choice goes to the activity's ColorCallback.
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.util.DialogUtils;

public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(ColorChooserDialog dialog);
    }

    private final Builder builder;
    private AlertDialog dialog;
    private GridLayout grid;
    private EditText hexInput;
    private int selectedColor;

    private ColorChooserDialog(Builder builder) {
        this.builder = builder;
        this.selectedColor = builder.preselect;
    }

    private void show() {
        Activity activity = builder.activity;
        int[] colors = DialogUtils.getColorArray(activity, builder.colorsRes);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (int color : colors == null ? new int[0] : colors) {
            View swatch = new View(activity);
            swatch.setTag(color);
            swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            swatch.setOnClickListener(v -> select((Integer) v.getTag()));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, params);
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(size / 3, size / 3, size / 3, 0);
        content.addView(grid);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                .setTitle(builder.titleRes)
                .setView(content)
                .setPositiveButton(builder.doneRes, (d, which) ->
                        ((ColorCallback) activity).onColorSelection(this, selectedColor))
                .setNegativeButton(builder.cancelRes, null)
                .setOnDismissListener(d -> ((ColorCallback) activity).onColorChooserDismissed(this));
        if (builder.allowUserColorInput) {
            hexInput = new EditText(activity);
            hexInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.allowUserColorInputAlpha ? 9 : 7)});
            hexInput.setVisibility(View.GONE);
            hexInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int color = Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s);
                        select(builder.allowUserColorInputAlpha ? color : color | 0xFF000000);
                    } catch (IllegalArgumentException ignored) {
                        // not a colour (yet)
                    }
                }
            });
            content.addView(hexInput);
            // the neutral button switches between the preset grid and the hex field
            alert.setNeutralButton(builder.customRes, null);
        }
        dialog = alert.create();
        dialog.show();
        if (hexInput != null) {
            Button toggle = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            toggle.setOnClickListener(v -> {
                boolean custom = hexInput.getVisibility() != View.VISIBLE;
                hexInput.setVisibility(custom ? View.VISIBLE : View.GONE);
                grid.setVisibility(custom ? View.GONE : View.VISIBLE);
                toggle.setText(custom ? builder.presetsRes : builder.customRes);
                if (custom) {
                    hexInput.setText(String.format(builder.allowUserColorInputAlpha ? "#%08X" : "#%06X",
                            builder.allowUserColorInputAlpha ? selectedColor : selectedColor & 0xFFFFFF));
                }
            });
        }
        select(selectedColor);
    }

    private void select(int color) {
        selectedColor = color;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View swatch = grid.getChildAt(i);
            int swatchColor = (Integer) swatch.getTag();
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(swatchColor);
            if (swatchColor == color) {
                circle.setStroke(swatch.getLayoutParams().width / 8, contrast(swatchColor));
            }
            swatch.setBackground(circle);
        }
        if (builder.dynamicButtonColor && dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
    }

    private static int contrast(int color) {
        double luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luma > 160 ? Color.BLACK : Color.WHITE;
    }

    public static class Builder {

        private final Activity activity;
        private final int titleRes;
        private boolean allowUserColorInput = true;
        private boolean allowUserColorInputAlpha = true;
        private boolean dynamicButtonColor = true;
        private int doneRes = android.R.string.ok;
        private int cancelRes = android.R.string.cancel;
        private int customRes;
        private int presetsRes;
        private int preselect;
        private int colorsRes;

        public <A extends Activity & ColorCallback> Builder(A activity, int titleRes) {
            this.activity = activity;
            this.titleRes = titleRes;
        }

        /** Primary or accent shades matter only without customColors, which every caller gives. */
        public Builder accentMode(boolean accentMode) {
            return this;
        }

        public Builder allowUserColorInput(boolean allow) {
            this.allowUserColorInput = allow;
            return this;
        }

        public Builder allowUserColorInputAlpha(boolean allow) {
            this.allowUserColorInputAlpha = allow;
            return this;
        }

        public Builder dynamicButtonColor(boolean dynamic) {
            this.dynamicButtonColor = dynamic;
            return this;
        }

        /** The title of a page of shades; there are none without sub-colours (see customColors). */
        public Builder titleSub(int titleSubRes) {
            return this;
        }

        public Builder doneButton(int textRes) {
            this.doneRes = textRes;
            return this;
        }

        public Builder cancelButton(int textRes) {
            this.cancelRes = textRes;
            return this;
        }

        /** Leaves a page of shades; there are none without sub-colours (see customColors). */
        public Builder backButton(int textRes) {
            return this;
        }

        public Builder customButton(int textRes) {
            this.customRes = textRes;
            return this;
        }

        public Builder presetsButton(int textRes) {
            this.presetsRes = textRes;
            return this;
        }

        public Builder preselect(int color) {
            this.preselect = color;
            return this;
        }

        /** The colours to offer; the second argument would give each a row of shades (none here). */
        public Builder customColors(int colorsRes, int[][] subColors) {
            this.colorsRes = colorsRes;
            return this;
        }

        public ColorChooserDialog show() {
            ColorChooserDialog dialog = new ColorChooserDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
