package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.boxes;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.idle;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.open;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusufake.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class SortSafeBoxActivityTest {

    /** drags the row at from to to, one row at a time, as ItemTouchHelper reports a drag */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        callback.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG);
        for (int i = from; i != to; i += Integer.signum(to - from)) {
            callback.onMove(list, row, list.findViewHolderForAdapterPosition(i + Integer.signum(to - from)));
            idle(100);
        }
        callback.clearView(list, row);
        idle(100);
    }

    static List<String> order() {
        List<String> names = new ArrayList<>();
        for (SafeBox box : SafeDataManager.getInstance().getNormalSafeBoxes()) names.add(box.getFolderName());
        return names;
    }

    @Test
    public void draggedBoxesKeepTheirNewOrderOnTheBoxScreen() throws Exception {
        SafeBoxActivity box = open();
        shadowOf(box).clickMenuItem(R.id.a0l);
        SortSafeBoxActivity sort = Screens.open(SortSafeBoxActivity.class, shadowOf(box).getNextStartedActivity()).get();
        RecyclerView list = sort.findViewById(R.id.x7);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);   // its presenter loads the boxes
        drag(list, 0, 2);
        assertEquals(List.of("Videos", "Documents", "Photos"), order());
        until(() -> boxes(box).equals(List.of("Videos 0", "Documents 0", "Photos 0")));
        drag(list, 2, 1);   // next to each other: the two swap
        assertEquals(List.of("Videos", "Photos", "Documents"), order());
        drag(list, 2, 0);
        assertEquals(List.of("Documents", "Videos", "Photos"), order());
    }
}
