package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SafeBoxListPresenter;
import unnamed.SafeBoxListView;

/**
 * 文件夹排序: the boxes in their sort order. A long press drags a row; on the drop the presenter
 * moves the box and posts the RefreshEvent that reloads the safe box screen.
 */
public class SortSafeBoxActivity extends BaseActivity<SafeBoxListPresenter> implements SafeBoxListView {

    SortSafeBoxAdapter adapter;
    SafeBoxListPresenter listPresenter;

    private RecyclerView mRecyclerView;
    private LinearLayout mProgressGroup;
    /**
     * The sort indexes in list order when a drag starts, so a drop from position 2 to 5 moves the
     * box from the index at 2 to the index at 5.
     */
    private List<Integer> sortIndexes = new ArrayList<>();
    private int fromPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sort_safe_box;
    }

    @Override
    public void setupEvents() {
        presenter = listPresenter;
        presenter.attachView(this);
    }

    @Override
    public void initListeners() {
        mRecyclerView = findViewById(R.id.x7);
        mProgressGroup = findViewById(R.id.wd);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    fromPosition = viewHolder.getAdapterPosition();
                    sortIndexes.clear();
                    for (SafeBox safeBox : adapter.getData()) {
                        sortIndexes.add(safeBox.getSortIndex());
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                Collections.swap(adapter.getData(), source.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                int toPosition = viewHolder.getAdapterPosition();
                if (fromPosition >= 0 && toPosition >= 0 && fromPosition != toPosition) {
                    listPresenter.moveSafeBox(sortIndexes.get(fromPosition), sortIndexes.get(toPosition));
                    // The stored indexes now follow the new list order.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setSortIndex(sortIndexes.get(i));
                    }
                }
                fromPosition = -1;
            }
        }).attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.sort_safe_box_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxes) {
        adapter.setNewData(safeBoxes);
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
