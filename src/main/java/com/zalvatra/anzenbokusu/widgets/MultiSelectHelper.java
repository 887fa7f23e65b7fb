package com.zalvatra.anzenbokusu.widgets;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection on a RecyclerView. {@link #startAt(int)} (from a long press) anchors the
 * selection; sliding the finger then extends or shrinks the range from the anchor, and the
 * changes go to the {@link SelectionHelper}. Near the top or bottom edge the list scrolls by the
 * scroll step on each move.
 */
public class MultiSelectHelper implements RecyclerView.OnItemTouchListener {

    private SelectionHelper selectionHelper;
    private int scrollStep;
    private boolean active;
    private int anchor;
    private int rangeStart;
    private int rangeEnd;

    public void setSpacing(int scrollStep) {
        this.scrollStep = scrollStep;
    }

    public void setSelectionHelper(SelectionHelper selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    public void startAt(int position) {
        active = true;
        anchor = position;
        rangeStart = position;
        rangeEnd = position;
        selectionHelper.onStart(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (active && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)) {
            active = false;
        }
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int edge = rv.getHeight() / 8;
                if (e.getY() < edge) {
                    rv.scrollBy(0, -scrollStep);
                } else if (e.getY() > rv.getHeight() - edge) {
                    rv.scrollBy(0, scrollStep);
                }
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        updateRange(Math.min(anchor, position), Math.max(anchor, position));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void updateRange(int start, int end) {
        if (start < rangeStart) {
            selectionHelper.onRangeChanged(start, rangeStart - 1, true);
        } else if (start > rangeStart) {
            selectionHelper.onRangeChanged(rangeStart, start - 1, false);
        }
        if (end > rangeEnd) {
            selectionHelper.onRangeChanged(rangeEnd + 1, end, true);
        } else if (end < rangeEnd) {
            selectionHelper.onRangeChanged(end + 1, rangeEnd, false);
        }
        rangeStart = start;
        rangeEnd = end;
    }
}
