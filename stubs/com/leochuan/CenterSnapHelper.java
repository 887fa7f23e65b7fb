// Stands in for ViewPagerLayoutManager's snap helper (com.leochuan): after a fling or drag the item nearest the
// centre settles in the centre (androidx LinearSnapHelper does the work).
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
