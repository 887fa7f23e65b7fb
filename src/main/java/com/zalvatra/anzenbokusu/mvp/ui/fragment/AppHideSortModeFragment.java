package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import unnamed.AppHideSortModeView;
import unnamed.HideAppPresenter2;

/**
 * 隐藏应用(排序模式): the drawer's hidden-app page when "app_hide_sort_mode_drag" is set. The apps
 * are shown in their sort order; a tap shows the app again and opens it, a long press opens the
 * screen that sorts them.
 */
public class AppHideSortModeFragment extends BaseFragment<HideAppPresenter2> implements AppHideSortModeView {

    AppHideSortModeAdapter adapter;
    HideAppPresenter2 hideAppPresenter;

    private SafeBoxActivity safeBoxActivity;
    private RecyclerView mRecyclerView;
    private View mProgressGroup;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_hide_sort_mode;
    }

    @Override
    public void prepareArguments() {
    }

    @Override
    public void initData() {
        presenter = hideAppPresenter;
        presenter.attachView(this);
    }

    @Override
    public void initViews(View view) {
        safeBoxActivity = (SafeBoxActivity) getActivity();
        mRecyclerView = view.findViewById(R.id.x7);
        mProgressGroup = view.findViewById(R.id.wd);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, itemView, position) ->
                hideAppPresenter.setAppHidden(adapter.getItem(position), 0));
        adapter.setOnItemLongClickListener((adapter1, itemView, position) -> {
            startActivity(new Intent(getActivity(), SortAppHideActivity.class));
            return true;
        });
        view.findViewById(R.id.kk).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
            intent.putExtra("extra_mock_space_premium", safeBoxActivity.isMockSpace);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after AddHideAppActivity, which may have hidden more apps.
        hideAppPresenter.loadHiddenApps(safeBoxActivity.isMockSpace);
    }

    @Override
    public void showHiddenApps(List<HideApp> apps) {
        adapter.setNewData(apps);
        adapter.setEmptyView(R.layout.e_, (ViewGroup) mRecyclerView.getParent());
    }

    /**
     * Opens the app once it is shown again.
     */
    @Override
    public void showUnhideResult(boolean success, int mode, String packageName) {
        if (!success) {
            ToastUtils.show(getString(R.string.aao));
            return;
        }
        adapter.notifyDataSetChanged();
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        } else {
            ToastUtils.show(getString(R.string.a05));
        }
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

    @Override
    public void showAppList(List<HideAppSection> sections) {
    }

    @Override
    public void showRootState(boolean rooted) {
    }

    @Override
    public void showProgress(String text, int percent) {
    }

    @Override
    public void showSuccessCount(int count) {
    }

    @Override
    public void showUnhideCount(int count) {
    }

    @Override
    public void showHideMode(int mode) {
    }

    @Override
    public void showLockState(boolean success) {
    }

    @Override
    public void onRefresh() {
    }
}
