package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import unnamed.LostAppsModule;
import unnamed.LostAppsView;

/**
 * A tab of AddHideAppActivity: installed apps that are not hidden yet, the user apps unless a
 * subclass asks for others. A tap checks or unchecks an app, and the activity keeps the checked
 * ones.
 */
public class AddHideAppSubFragment extends BaseFragment<LostAppsModule> implements LostAppsView {

    AddHideAppAdapter adapter;
    LostAppsModule lostAppsModule;

    private RecyclerView mRecyclerView;
    private View mProgressGroup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_hide_app;
    }

    @Override
    public void prepareArguments() {
    }

    @Override
    public void initData() {
        presenter = lostAppsModule;
        presenter.attachView(this);
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.x7);
        mProgressGroup = view.findViewById(R.id.wd);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, itemView, position) -> {
            AppInfo item = adapter.getItem(position);
            item.setChecked(!item.isChecked());
            adapter.notifyItemChanged(position);
            ((AddHideAppActivity) getActivity()).onAppToggled(item);
        });
        lostAppsModule.setLoadingState(false, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads after initViews, so the loading state a subclass sets there applies.
        lostAppsModule.loadData();
    }

    @Override
    public void showAppList(List<AppInfo> apps) {
        adapter.setNewData(apps);
        adapter.setEmptyView(R.layout.e_, (ViewGroup) mRecyclerView.getParent());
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
