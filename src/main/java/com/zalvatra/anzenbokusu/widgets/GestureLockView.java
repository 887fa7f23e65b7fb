package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. Dots are numbered 0 to 8, row by row from the top left, and the drawn pattern
 * is handed to the listener as those digits in drawing order (for example "0124678"), which is
 * the form the "gesture_password" preference holds.
 */
public class GestureLockView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private OnPatternListener listener;
    private final Runnable clearRunnable = this::clearPattern;
    private boolean patternVisible = true;
    private boolean feedbackEnabled;
    private boolean error;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * When false the dots stay plain while drawing ("pattern_visible").
     */
    public void setPatternVisible(boolean patternVisible) {
        this.patternVisible = patternVisible;
    }

    /**
     * When true each newly hit dot gives a short vibration ("vibrate_feedback").
     */
    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public void clearPattern() {
        selected.clear();
        error = false;
        invalidate();
    }

    /**
     * Shows the drawn pattern in red, then clears it after a short delay.
     */
    public void showError() {
        error = true;
        invalidate();
        postDelayed(clearRunnable, 600);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (dot / 3 + 0.5f);
    }

    private int hitDot(float x, float y) {
        float radius = cellSize() / 3;
        for (int dot = 0; dot < 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                clearPattern();
            case MotionEvent.ACTION_MOVE:
                int dot = hitDot(event.getX(), event.getY());
                if (dot >= 0 && !selected.contains(dot)) {
                    selected.add(dot);
                    if (feedbackEnabled) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int selectedDot : selected) {
                        pattern.append(selectedDot);
                    }
                    listener.onPatternDetected(pattern.toString());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawColor = error ? Color.RED : Color.WHITE;
        float size = cellSize();
        dotPaint.setColor(drawColor);
        linePaint.setColor(drawColor);
        linePaint.setStrokeWidth(size / 20);
        for (int dot = 0; dot < 9; dot++) {
            boolean lit = (patternVisible || error) && selected.contains(dot);
            dotPaint.setAlpha(lit ? 255 : 120);
            canvas.drawCircle(centerX(dot), centerY(dot), lit ? size / 8 : size / 14, dotPaint);
        }
        if (!patternVisible && !error) {
            return;
        }
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
    }
}
