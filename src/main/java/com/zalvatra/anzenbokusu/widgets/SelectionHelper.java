package com.zalvatra.anzenbokusu.widgets;

import java.util.Set;

/**
 * Turns the drag ranges of {@link MultiSelectHelper} into selection changes for the callback.
 * In {@link Mode#Simple} every position the drag covers is reported as selected and every
 * position it leaves again as unselected.
 */
public class SelectionHelper {

    private final Callback callback;
    private Mode mode = Mode.Simple;

    public SelectionHelper(Callback callback) {
        this.callback = callback;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    void onStart(int position) {
        callback.onRangeChanged(position, position, !callback.isPositionSelected(position), true);
    }

    void onRangeChanged(int start, int end, boolean isSelected) {
        callback.onRangeChanged(start, end, isSelected, false);
    }

    public enum Mode {
        Simple
    }

    public interface Callback {
        Set<Integer> getSelectedPositions();

        boolean isPositionSelected(int position);

        void onRangeChanged(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }
}
