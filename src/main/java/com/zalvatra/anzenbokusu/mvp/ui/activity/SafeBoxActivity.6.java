package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import cn.bmob.v3.BmobUser;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;
import unnamed.AppListChangedEvent;
import unnamed.CheckedChangeListener;
import unnamed.DividerItem;
import unnamed.DrawerItem;
import unnamed.SwitchItem;
import unnamed.TabSelectListener;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    /**
     * These ids share one id space with the literal ids 1 to 6 and 8 used in buildMenuItems, so
     * each value must stay distinct from those. They are public and not final, so any assignment
     * changes which item a later build tags with them.
     */
    public static int MENU_ID_PRIMARY = 9;
    public static int MENU_ID_SECONDARY = 10;
    public static int MENU_ID_TERTIARY = 12;

    private MyUser currentUser;

    private boolean adsReady;

    /**
     * This is read only when the menu is built. Changing it has no effect on a drawer that was
     * already built until buildMenuItems runs again.
     */
    public boolean isMultiSelect;

    /**
     * Builds the drawer items for the current state. Multi-select shows only items 1 and 6.
     * Otherwise, item 8 appears only when adsReady is false, and the trailing divider and item 12
     * appear only for users whose VIP level is not 2 or 3. Ids 1 to 6 are the same in every
     * variant, so a handler keyed by id works whichever list was built.
     */
    private TabSelectListener[] buildMenuItems() {
        // The stored accent colour wins. The colour resource is used only when no value has been
        // saved.
        int accent = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        // The drawables are not paired with items in numeric order: d4 goes to item 2, d3 to item
        // 4 and d2 to item 5. Match them by mipmap resource when editing.
        Drawable d1 = getResources().getDrawable(R.mipmap.cm);
        d1.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d2 = getResources().getDrawable(R.mipmap.c_);
        d2.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d3 = getResources().getDrawable(R.mipmap.cb);
        d3.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d4 = getResources().getDrawable(R.mipmap.cd);
        d4.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d5 = getResources().getDrawable(R.mipmap.ci);
        d5.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        Drawable d6 = getResources().getDrawable(R.mipmap.ck);
        d6.setColorFilter(accent, PorterDuff.Mode.SRC_ATOP);

        // The user is looked up once and then cached. While no user is logged in, it stays null
        // and is looked up again on every build. A null user takes the non-VIP branches.
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        // This is read once per build, so the switch's initial state reflects the setting at build
        // time only.
        boolean nightMode = AppUtils.isNightModeOn();

        // 判断是否是多选状态
        if (!isMultiSelect) {
            if (adsReady) {
                // 判断账户会员等级是否为 2 或 3
                if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                    // VIP levels 2 and 3 get the same list, minus the trailing divider and item
                    // 12.
                    return new TabSelectListener[] { 
                    		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                            new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                            new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                            new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                            new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                            new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                            new DividerItem(),
                            new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                            new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                                // The switch has no id and is not checkable, so it is handled only
                                // through this listener and not by id-based selection.
                                @Override
                                public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                    // The preference is written before the event is posted, so a
                                    // subscriber that reads it sees the new value.
                                    PreferenceUtils.putBoolean("night_mode", isChecked);
                                    EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                                }
                            }).setCheckable(false) };
                }
                // Non-VIP users, including those with no logged-in user, get the divider and item
                // 12 appended after the switch.
                return new TabSelectListener[] { 
                		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                        new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                        new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                        new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                        new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                        new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                        new DividerItem(),
                        new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                        new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                PreferenceUtils.putBoolean("night_mode", isChecked);
                                EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                            }
                        }).setCheckable(false), new DividerItem(),
                        new DrawerItem().setId(MENU_ID_TERTIARY).setTitle(R.string.aba).setIcon(R.mipmap.co).setCheckable(false) };
            } else {
                // 判断账户会员等级是否为 2 或 3
                if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                    // Identical to the list for adsReady except for item 8, which is inserted
                    // after the divider.
                    return new TabSelectListener[] { 
                    		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                            new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                            new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                            new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                            new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                            new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                            new DividerItem(),
                            new DrawerItem().setId(8L).setTitle(R.string.x2).setIcon(R.mipmap.cf).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                            new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                            new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                    PreferenceUtils.putBoolean("night_mode", isChecked);
                                    EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                                }
                            }).setCheckable(false) };
                }
                return new TabSelectListener[] { 
                		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                        new DrawerItem().setId(2L).setTitle(R.string.fj).setIcon(R.mipmap.cc).setIconColor(accent).setIconDrawable(d4), 
                        new DrawerItem().setId(3L).setTitle(R.string.z4).setIcon(R.mipmap.ch).setIconColor(accent).setIconDrawable(d5),
                        new DrawerItem().setId(4L).setTitle(R.string.d3).setIcon(R.mipmap.ca).setIconColor(accent).setIconDrawable(d3),
                        new DrawerItem().setId(5L).setTitle(R.string.d6).setIcon(R.mipmap.c9).setIconColor(accent).setIconDrawable(d2),
                        new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6),
                        new DividerItem(),
                        new DrawerItem().setId(8L).setTitle(R.string.x2).setIcon(R.mipmap.cf).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_PRIMARY).setTitle(R.string.a81).setIcon(R.mipmap.cn).setCheckable(false),
                        new DrawerItem().setId(MENU_ID_SECONDARY).setTitle(R.string.ap).setIcon(R.mipmap.c8).setCheckable(false),
                        new SwitchItem().setTitle(R.string.jf).setIcon(R.mipmap.cg).setChecked(nightMode).setOnCheckedChangeListener(new CheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(TabSelectListener item, CompoundButton buttonView, boolean isChecked) {
                                PreferenceUtils.putBoolean("night_mode", isChecked);
                                EventBus.getDefault().post(new AppListChangedEvent(isChecked));
                            }
                        }).setCheckable(false),
                        new DividerItem(),
                        new DrawerItem().setId(MENU_ID_TERTIARY).setTitle(R.string.aba).setIcon(R.mipmap.co).setCheckable(false) };
            }
        } else {
            // 多选状态下只显示两项
            return new TabSelectListener[] { 
            		new DrawerItem().setId(1L).setTitle(R.string.a6e).setIcon(R.mipmap.cl).setIconColor(accent).setIconDrawable(d1),
                    new DrawerItem().setId(6L).setTitle(R.string.a4q).setIcon(R.mipmap.cj).setIconColor(accent).setIconDrawable(d6) };
        }
    }
}
