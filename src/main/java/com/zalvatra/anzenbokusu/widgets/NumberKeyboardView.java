package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 4x3 number pad: digits 1 to 9, then 0 and a delete key on the last row. With random order
 * ("number_random_number_keyboard", "time_random_number_keyboard") the ten digits are shuffled
 * over the digit keys each time it is set.
 */
public class NumberKeyboardView extends LinearLayout {

    public interface OnNumberKeyListener {
        void onDigit(String digit);

        void onDelete();
    }

    private final List<TextView> digitKeys = new ArrayList<>();
    private OnNumberKeyListener listener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.WHITE);
                key.setTextSize(28);
                if (row == 3 && column == 2) {
                    key.setText("\u232B");
                    key.setOnClickListener(v -> {
                        if (listener != null) listener.onDelete();
                    });
                } else if (!(row == 3 && column == 0)) {
                    key.setOnClickListener(v -> {
                        if (listener != null) listener.onDigit(((TextView) v).getText().toString());
                    });
                    digitKeys.add(key);
                }
                rowLayout.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        setRandomOrder(false);
    }

    public void setOnNumberKeyListener(OnNumberKeyListener listener) {
        this.listener = listener;
    }

    public void setRandomOrder(boolean random) {
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        digits.add("0");
        if (random) {
            Collections.shuffle(digits);
        }
        for (int i = 0; i < digitKeys.size(); i++) {
            digitKeys.get(i).setText(digits.get(i));
        }
    }
}
