package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import unnamed.LostAppsModule;
import unnamed.LostAppsView;

/**
 * One tab of the app-lock page: the user's apps, or the system apps with "extra_system_app",
 * locked ones first; each row locks or unlocks its app.
 */
public class AppLockSubFragment extends BaseFragment<LostAppsModule> implements LostAppsView {
    AppLockAdapter adapter;
    LostAppsModule lostAppsModule;
    private View mProgressGroup;
    private boolean systemApp;

    @Override
    public void prepareArguments() {
        systemApp = getArguments().getBoolean("extra_system_app", false);
        presenter = lostAppsModule;
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_lock_sub;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        mProgressGroup = view.findViewById(R.id.wd);
        RecyclerView recyclerView = view.findViewById(R.id.x7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        lostAppsModule.setLoadingState(systemApp, false);
        lostAppsModule.loadData();
    }

    @Override
    public void showAppList(List<AppInfo> data) {
        adapter.setNewData(data);
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
