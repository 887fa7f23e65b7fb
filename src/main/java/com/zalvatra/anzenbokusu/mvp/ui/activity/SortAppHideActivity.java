package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.Collections;
import java.util.List;

import unnamed.SafeDataManager;
import unnamed.SortAppHidePresenter;
import unnamed.SortAppHideView;

/**
 * 应用隐藏排序: the hidden apps in their sort order. A long press drags a row; the dropped order is
 * saved as the new sort order, which the drag-sort page of the hidden apps shows.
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
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                Collections.swap(adapter.getData(), source.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setSortIndex(i);
                    SafeDataManager.getInstance().updateHideApp(adapter.getData().get(i));
                }
            }
        }).attachToRecyclerView(recyclerView);
        sortAppHidePresenter.loadHiddenApps();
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
