package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import unnamed.SortAppHidePresenter;
import unnamed.SortAppHideView;

/**
 * 应用隐藏排序: the hidden apps in their sort order.
 */
public class SortAppHideActivity extends BaseActivity<SortAppHidePresenter> implements SortAppHideView {

    SortAppHideAdapter adapter;
    SortAppHidePresenter sortAppHidePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sort_app_hide;
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void initListeners() {
        presenter = sortAppHidePresenter;
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.l8);
        RecyclerView recyclerView = findViewById(R.id.x7);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showHiddenApps(List<HideApp> apps) {
        adapter.setNewData(apps);
    }

    @Override
    public void showLoading() {
        showProgressWithMessage(getString(R.string.a40));
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
