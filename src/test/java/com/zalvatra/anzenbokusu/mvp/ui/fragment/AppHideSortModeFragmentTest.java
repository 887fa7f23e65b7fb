package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.becomeDeviceOwner;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.find;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.hidden;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.install;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.openBox;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.utils.AppLockChecker;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AppHideSortModeFragmentTest {

    @Test
    public void theDragSortPageShowsAndOpensAppsAndOpensTheSortScreen() throws Exception {
        PreferenceUtils.putBoolean("app_hide_sort_mode_drag", true);
        install("com.example.notes", "Notes", false);
        install("com.example.bank", "Bank", false);
        becomeDeviceOwner();
        hidden("com.example.notes", "Notes", 0);
        hidden("com.example.bank", "Bank", 1);
        SafeBoxActivity box = openBox();
        find(box.dragSheet.getHeaderView().getRootView(), "Hide apps").performClick();
        AppHideSortModeFragment[] page = new AppHideSortModeFragment[1];
        waitFor(() -> (page[0] = (AppHideSortModeFragment) box.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppHideSortModeFragment).findFirst().orElse(null)) != null
                && page[0].adapter.getData().size() == 2);
        assertEquals("Notes", page[0].adapter.getData().get(0).getAppName());   // the sort order, not A-Z

        find(page[0].getView(), "Notes").performClick();
        waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        assertEquals("com.example.notes", shadowOf(box).getNextStartedActivity().getPackage());
        assertFalse(AppLockChecker.isPackageLocked("com.example.notes"));

        find(page[0].getView(), "Bank").performLongClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        SortAppHideActivity sort = Screens.open(SortAppHideActivity.class, next).get();
        waitFor(() -> find(sort.getWindow().getDecorView(), "Bank") != null);
        RecyclerView list = sort.findViewById(R.id.x7);
        ShadowLooper.idleMainLooper();
        View first = list.getChildAt(0), second = list.getChildAt(1);
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);   // a long press picks the row up
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 700 + i * 20, MotionEvent.ACTION_MOVE, x, y + i * second.getHeight() / 5f, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y + 2 * second.getHeight(), 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("Bank", SafeDataManager.getInstance().getHideApps().get(0).getAppName());
    }
}
