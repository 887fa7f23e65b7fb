// Stands in for material-dialogs 0.9's MaterialDialog and its Builder, over an androidx AlertDialog: a title,
// a single-choice list answered through the positive button (or at once without one), an optional check box
// prompt or custom layout, three buttons with their colours.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog {

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final Builder builder;
    private AlertDialog dialog;
    private int selectedIndex;

    private MaterialDialog(Builder builder) {
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
    }

    public void show() {
        dialog.show();
        tint(DialogInterface.BUTTON_POSITIVE, builder.positiveColor);
        tint(DialogInterface.BUTTON_NEGATIVE, builder.negativeColor);
        tint(DialogInterface.BUTTON_NEUTRAL, builder.neutralColor);
    }

    private void tint(int button, Integer color) {
        if (color != null && dialog.getButton(button) != null) {
            dialog.getButton(button).setTextColor(color);
        }
    }

    private void build() {
        Context context = builder.context;
        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setCancelable(builder.cancelable);
        if (builder.items != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_single_choice, builder.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (builder.widgetColor != null && view instanceof CheckedTextView) {
                        ((CheckedTextView) view).setCheckMarkTintList(ColorStateList.valueOf(builder.widgetColor));
                    }
                    return view;
                }
            };
            alert.setSingleChoiceItems(adapter, selectedIndex, (d, which) -> {
                selectedIndex = which;
                // without a positive button the choice is answered at once
                if (builder.positiveText == null && select()) {
                    d.dismiss();
                }
            });
        }
        View custom = null;
        if (builder.customViewRes != 0) {
            custom = View.inflate(context, builder.customViewRes, null);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                custom = scrollView;
            }
        } else if (builder.checkBoxPrompt != null) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(builder.checkBoxPrompt);
            checkBox.setChecked(builder.checkBoxChecked);
            if (builder.widgetColor != null) {
                checkBox.setButtonTintList(ColorStateList.valueOf(builder.widgetColor));
            }
            checkBox.setOnCheckedChangeListener(builder.checkBoxListener);
            custom = checkBox;
        }
        if (custom != null) {
            alert.setView(custom);
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> select());
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        if (builder.neutralText != null) {
            alert.setNeutralButton(builder.neutralText, (d, which) -> {
                if (builder.onNeutral != null) {
                    builder.onNeutral.onClick(this, DialogAction.NEUTRAL);
                }
            });
        }
        dialog = alert.create();
    }

    /** Hands the chosen item to the single-choice callback; true when it accepts the choice. */
    private boolean select() {
        if (builder.singleChoiceCallback == null || selectedIndex < 0 || selectedIndex >= builder.items.length) {
            return true;
        }
        ListView list = dialog.getListView();
        View itemView = list == null ? null : list.getChildAt(selectedIndex - list.getFirstVisiblePosition());
        return builder.singleChoiceCallback.onSelection(this, itemView, selectedIndex, builder.items[selectedIndex]);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private Integer positiveColor;
        private Integer negativeColor;
        private Integer neutralColor;
        private Integer widgetColor;
        private SingleButtonCallback onNeutral;
        private boolean cancelable = true;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence checkBoxPrompt;
        private boolean checkBoxChecked;
        private CompoundButton.OnCheckedChangeListener checkBoxListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder checkBoxPrompt(CharSequence prompt, boolean initiallyChecked,
                                      CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxPrompt = prompt;
            this.checkBoxChecked = initiallyChecked;
            this.checkBoxListener = listener;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            this.neutralText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.build();
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
