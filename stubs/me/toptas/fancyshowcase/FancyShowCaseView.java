// Stands in for FancyShowCaseView (me.toptas.fancyshowcase): darkens the activity except a circle around the
// focused view, shows a title, and goes away on a tap; with showOnce it is shown only the first time for its key.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

public class FancyShowCaseView extends FrameLayout {

    private static final String PREFS = "FancyShowCaseView";

    private final Activity activity;
    private final View focusView;
    private final String showOnceKey;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] focusLocation = new int[2];
    private final int[] ownLocation = new int[2];

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        showOnceKey = builder.showOnceKey;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (builder.title != null) {
            TextView title = new TextView(activity);
            title.setText(builder.title);
            title.setTextColor(Color.WHITE);
            if (builder.titleStyle != 0) {
                TextViewCompat.setTextAppearance(title, builder.titleStyle);
            }
            title.setGravity(builder.titleGravity);
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }

    /** Lays the view over the activity, unless showOnce's key was shown before. */
    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (showOnceKey != null) {
            if (prefs.getBoolean(showOnceKey, false)) {
                return;
            }
            prefs.edit().putBoolean(showOnceKey, true).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xBB000000);
        if (focusView != null) {
            focusView.getLocationInWindow(focusLocation);
            getLocationInWindow(ownLocation);
            float cx = focusLocation[0] - ownLocation[0] + focusView.getWidth() / 2f;
            float cy = focusLocation[1] - ownLocation[1] + focusView.getHeight() / 2f;
            canvas.drawCircle(cx, cy, Math.max(focusView.getWidth(), focusView.getHeight()) * 0.75f, clearPaint);
        }
    }

    public static class Builder {

        private final Activity activity;
        private View focusView;
        private String title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private String showOnceKey;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int style, int gravity) {
            this.titleStyle = style;
            this.titleGravity = gravity;
            return this;
        }

        public Builder showOnce(String key) {
            this.showOnceKey = key;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
