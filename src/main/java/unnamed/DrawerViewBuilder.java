package unnamed;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Builds a {@link DrawerView} around the activity's content view, which must already be set.
 */
public class DrawerViewBuilder {

    private Activity activity;
    private Object tag;
    private boolean closeOnTouch = true;
    private boolean swipeable = true;
    private TabSelectListener[] menuItems = new TabSelectListener[0];
    private DrawerView.OnItemSelectedListener onItemSelectedListener;
    private DrawerView.DrawerListener drawerListener;
    private AccountDialog header;

    public DrawerViewBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerViewBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Whether a click on an entry also closes the drawer.
     */
    public DrawerViewBuilder setCloseOnTouch(boolean closeOnTouch) {
        this.closeOnTouch = closeOnTouch;
        return this;
    }

    /**
     * Whether the user can swipe the drawer open; it can always be opened from code.
     */
    public DrawerViewBuilder setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        return this;
    }

    public DrawerViewBuilder setMenuItems(TabSelectListener[] menuItems) {
        this.menuItems = menuItems;
        return this;
    }

    public DrawerViewBuilder setOnItemSelectedListener(DrawerView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        return this;
    }

    public DrawerViewBuilder setDrawerListener(DrawerView.DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
        return this;
    }

    public DrawerViewBuilder setHeader(AccountDialog header) {
        this.header = header;
        return this;
    }

    public DrawerView build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);

        DrawerLayout drawerLayout = new DrawerLayout(activity);
        drawerLayout.setTag(tag);
        drawerLayout.addView(root, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout slider = new LinearLayout(activity);
        slider.setOrientation(LinearLayout.VERTICAL);
        slider.setClickable(true);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        slider.setBackgroundColor(background.data);
        View headerView = null;
        if (header != null) {
            headerView = header.getView();
            slider.addView(headerView);
        }
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        slider.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int width = Math.min(screenWidth - DrawerItem.dp(activity, 56), DrawerItem.dp(activity, 320));
        drawerLayout.addView(slider, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        if (!swipeable) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (drawerListener != null) {
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    drawerListener.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    drawerListener.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            });
        }
        content.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new DrawerView(drawerLayout, headerView, list, menuItems, closeOnTouch, onItemSelectedListener);
    }
}
