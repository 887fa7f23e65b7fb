package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The side drawer of the safe box screen, built by {@link DrawerViewBuilder}: an optional header
 * above a list of entries, in a DrawerLayout around the screen's content. Positions count the
 * header as position 0 when there is one, so the first entry is then position 1.
 */
public class DrawerView {

    private final DrawerLayout drawerLayout;
    private final View headerView;
    private final LinearLayout list;
    private final TabSelectListener[] items;
    private final int offset;
    private final boolean closeOnTouch;
    private final OnItemSelectedListener listener;
    private int selectedPosition = -1;

    DrawerView(DrawerLayout drawerLayout, View headerView, LinearLayout list, TabSelectListener[] items,
               boolean closeOnTouch, OnItemSelectedListener listener) {
        this.drawerLayout = drawerLayout;
        this.headerView = headerView;
        this.list = list;
        this.items = items;
        this.offset = headerView != null ? 1 : 0;
        this.closeOnTouch = closeOnTouch;
        this.listener = listener;
        for (int i = 0; i < items.length; i++) {
            View row = items[i].createView(list.getContext());
            final int position = i + offset;
            row.setOnClickListener(v -> onItemClick(v, position));
            list.addView(row);
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isCheckable()) {
                selectedPosition = i + offset;
                break;
            }
        }
        for (int i = 0; i < items.length; i++) {
            items[i].bindView(list.getChildAt(i), i + offset == selectedPosition);
        }
    }

    private void onItemClick(View view, int position) {
        TabSelectListener item = items[position - offset];
        if (item.isCheckable()) {
            updateDrawerSelection(position);
        }
        if (closeOnTouch) {
            closeDrawer();
        }
        if (listener != null) {
            listener.onItemSelected(view, position, item);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects the entry at the position without telling the listener.
     */
    public void updateDrawerSelection(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= offset && old - offset < items.length) {
            items[old - offset].bindView(list.getChildAt(old - offset), false);
        }
        if (position >= offset && position - offset < items.length) {
            items[position - offset].bindView(list.getChildAt(position - offset), true);
        }
    }

    public TabSelectListener getItem(long id) {
        for (TabSelectListener item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the entry's current settings again.
     */
    public void updateItem(TabSelectListener item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) {
                item.bindView(list.getChildAt(i), i + offset == selectedPosition);
            }
        }
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerSlide(View drawerView, float slideOffset);
    }

    public interface OnItemSelectedListener {
        boolean onItemSelected(View view, int position, TabSelectListener item);
    }
}
