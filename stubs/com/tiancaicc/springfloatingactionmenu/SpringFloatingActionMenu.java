// Stands in for SpringFloatingActionMenu (com.tiancaicc.springfloatingactionmenu): a layer over the given
// parent that holds the floating action button (its last child); tapping the button darkens the screen with
// the reveal colour and springs the menu items (a label and a small coloured button each) up above it.
// With no parent (a screen whose layout has no place for it) build() gives no menu.
package com.tiancaicc.springfloatingactionmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SpringFloatingActionMenu extends FrameLayout {

    private final View reveal;
    private final List<View> items = new ArrayList<>();
    private final OnMenuActionListener listener;
    private final Interpolator interpolator;
    private boolean menuOpen;

    private SpringFloatingActionMenu(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int margin = dp(16);
        reveal = new View(context);
        reveal.setBackgroundColor(ContextCompat.getColor(context, builder.revealColor));
        reveal.setAlpha(0.9f);
        reveal.setVisibility(GONE);
        reveal.setOnClickListener(v -> hideMenu());
        addView(reveal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < builder.menuItems.size(); i++) {
            MenuItem menuItem = builder.menuItems.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(menuItem.label);
            label.setTextColor(ContextCompat.getColor(context, menuItem.textColorRes));
            label.setPadding(0, 0, margin, 0);
            FloatingActionButton button = new FloatingActionButton(context);
            button.setSize(FloatingActionButton.SIZE_MINI);
            button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, menuItem.colorRes)));
            button.setImageResource(menuItem.iconRes);
            View.OnClickListener onClick = v -> {
                hideMenu();
                menuItem.onClickListener.onClick(v);
            };
            button.setOnClickListener(onClick);
            row.setOnClickListener(onClick);
            row.addView(label);
            row.addView(button);
            row.setVisibility(GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, builder.gravity);
            params.setMargins(margin, margin, margin + dp(8), margin + dp(72) + i * dp(56));
            addView(row, params);
            items.add(row);
        }
        FloatingActionButton fab = builder.fab;
        if (fab.getParent() instanceof ViewGroup) {
            ((ViewGroup) fab.getParent()).removeView(fab);
        }
        LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, builder.gravity);
        fabParams.setMargins(margin, margin, margin, margin);
        addView(fab, fabParams);
        fab.setContentDescription("Menu");
        fab.setOnClickListener(v -> {
            if (menuOpen) {
                hideMenu();
            } else {
                showMenu();
            }
        });
        listener = builder.listener;
        interpolator = builder.animationType == 1 ? new OvershootInterpolator() : new DecelerateInterpolator();
        builder.parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    private void showMenu() {
        menuOpen = true;
        reveal.setVisibility(VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            item.setVisibility(VISIBLE);
            item.setTranslationY(dp(56) * (i + 1));
            item.setAlpha(0f);
            item.animate().translationY(0).alpha(1f).setInterpolator(interpolator)
                    .setStartDelay(i * 30L).setDuration(300).start();
        }
        if (listener != null) {
            listener.onMenuOpen();
        }
    }

    public void hideMenu() {
        if (!menuOpen) {
            return;
        }
        menuOpen = false;
        reveal.setVisibility(GONE);
        for (View item : items) {
            item.animate().cancel();
            item.setVisibility(GONE);
        }
        if (listener != null) {
            listener.onMenuClose();
        }
    }

    private static class MenuItem {
        final int colorRes;
        final int iconRes;
        final String label;
        final int textColorRes;
        final View.OnClickListener onClickListener;

        MenuItem(int colorRes, int iconRes, String label, int textColorRes, View.OnClickListener onClickListener) {
            this.colorRes = colorRes;
            this.iconRes = iconRes;
            this.label = label;
            this.textColorRes = textColorRes;
            this.onClickListener = onClickListener;
        }
    }

    public static class Builder {

        private final Context context;
        private final List<MenuItem> menuItems = new ArrayList<>();
        private ViewGroup parent;
        private FloatingActionButton fab;
        private int animationType;
        private int revealColor = android.R.color.black;
        private int gravity = Gravity.BOTTOM | Gravity.END;
        private OnMenuActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The layout that the menu covers. */
        public Builder attachTo(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder fab(FloatingActionButton fab) {
            this.fab = fab;
            return this;
        }

        public Builder addMenuItem(int colorRes, int iconRes, String label, int textColorRes,
                                   View.OnClickListener onClickListener) {
            menuItems.add(new MenuItem(colorRes, iconRes, label, textColorRes, onClickListener));
            return this;
        }

        /** 1 lets the items overshoot like a spring; any other type eases them in. */
        public Builder animationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        public Builder revealColor(int colorRes) {
            this.revealColor = colorRes;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onMenuActionListner(OnMenuActionListener listener) {
            this.listener = listener;
            return this;
        }

        public SpringFloatingActionMenu build() {
            return parent == null ? null : new SpringFloatingActionMenu(this);
        }
    }
}
