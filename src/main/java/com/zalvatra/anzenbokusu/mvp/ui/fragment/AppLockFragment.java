package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListPagerAdapter;

/**
 * 应用锁: the safe box's app-lock page (drawer position 5), with one tab for the user's apps and
 * one for the system apps.
 */
public class AppLockFragment extends BaseFragment {

    @Override
    public void prepareArguments() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_lock;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(createSubFragment(false));
        fragments.add(createSubFragment(true));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.x1));
        titles.add(getString(R.string.pw_system_apps));
        ViewPager viewPager = view.findViewById(R.id.app_lock_view_pager);
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments, titles));
        ((TabLayout) view.findViewById(R.id.app_lock_tab)).setupWithViewPager(viewPager);
    }

    private Fragment createSubFragment(boolean systemApp) {
        AppLockSubFragment fragment = new AppLockSubFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_system_app", systemApp);
        fragment.setArguments(bundle);
        return fragment;
    }
}
