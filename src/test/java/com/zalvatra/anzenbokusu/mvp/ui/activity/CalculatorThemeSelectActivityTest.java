package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorThemeSelectActivityTest {

    static CalculatorThemeSelectActivity pick(int position) {
        CalculatorThemeSelectActivity a = Screens.open(CalculatorThemeSelectActivity.class, new Intent()).get();
        RecyclerView list = a.findViewById(R.id.x7);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return a;
    }

    @Test
    public void pickingAThemeStoresItsColoursAndCloses() {
        CalculatorThemeSelectActivity a = pick(2);
        assertTrue(a.isFinishing());
        assertEquals(2, PreferenceUtils.getInt("calculator_theme_number", 0));
        assertEquals(Color.WHITE, PreferenceUtils.getInt("calculator_status_bar_color", 0));
        assertEquals(-0xe81c1, PreferenceUtils.getInt("calculator_operator_text_color", 0));
        assertFalse(PreferenceUtils.getBoolean("calculator_dark_tool_bar_color", true));

        // another theme writes the whole set again, nothing is left from the last one
        pick(5);
        assertEquals(5, PreferenceUtils.getInt("calculator_theme_number", 0));
        assertEquals(-0xc8c8c9, PreferenceUtils.getInt("calculator_status_bar_color", 0));
        assertEquals(-0x9091, PreferenceUtils.getInt("calculator_operator_text_color", 0));
        assertTrue(PreferenceUtils.getBoolean("calculator_dark_tool_bar_color", false));
    }

    @Test
    public void aStoredThemeBeyondTheListStillOpensThePicker() {
        PreferenceUtils.putInt("calculator_theme_number", 9);
        assertTrue(pick(0).isFinishing());
        assertEquals(0, PreferenceUtils.getInt("calculator_theme_number", 9));
        assertEquals(Color.BLACK, PreferenceUtils.getInt("calculator_status_bar_color", 0));
    }
}
