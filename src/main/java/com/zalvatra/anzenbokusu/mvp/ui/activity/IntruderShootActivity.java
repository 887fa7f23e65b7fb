package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IntruderRecordEvent;
import unnamed.IntruderShootPresenter;
import unnamed.IntruderShootView;
import unnamed.ShootDeletedEvent;

/**
 * 入侵者照片列表. While "intruder_shoot" is off it offers to turn it on; a tap on a photo opens
 * the photo pager at that position.
 */
public class IntruderShootActivity extends BaseActivity implements IntruderShootView {
    LinearLayout mIntruderShootNoOpenGroup;
    RecyclerView mRecyclerView;
    FrameLayout mRecyclerViewGroup;
    LinearLayout mProgressGroup;
    IntruderShootAdapter mAdapter;
    IntruderShootPresenter shootPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intruder_shoot;
    }

    @Override
    public void setupEvents() {
        presenter = shootPresenter;
        presenter.attachView(this);
    }

    @Override
    public void initListeners() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, IntruderShootDetailActivity.class);
            intent.putExtra("extra_current_picture_position", position);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.pw_intruder_shoot_title);
        showIntruderShoots();
    }

    private void showIntruderShoots() {
        boolean open = PreferenceUtils.getBoolean("intruder_shoot", false);
        mIntruderShootNoOpenGroup.setVisibility(open ? View.GONE : View.VISIBLE);
        mRecyclerViewGroup.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            showLoading();
            shootPresenter.initPresenter();
        }
    }

    public void onViewClicked(View view) {
        PreferenceUtils.putBoolean("intruder_shoot", true);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        showIntruderShoots();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShootDeletedEvent event) {
        showIntruderShoots();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntruderRecordEvent event) {
        showIntruderShoots();
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mAdapter.setNewData(null);
        ToastUtils.show(getString(R.string.pw_intruder_shoot_empty));
    }

    @Override
    public void setShoots(List<IntruderShoot> shoots) {
        mAdapter.setNewData(shoots);
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
