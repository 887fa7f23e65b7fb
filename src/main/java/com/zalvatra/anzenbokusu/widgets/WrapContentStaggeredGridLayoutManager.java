package com.zalvatra.anzenbokusu.widgets;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid with the given number of spans and orientation.
 */
public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
