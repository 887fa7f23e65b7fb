package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerDecoration;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EncryptFileEvent;
import unnamed.FileListRefreshEvent;
import unnamed.ImageBucketPresenter;
import unnamed.ImageBucketView;

/**
 * The albums of the device, images or, with "extra_video", videos. Tapping an album opens
 * SelectEncryptFileActivity on its files; the choose flags of the intent are handed on, so the
 * album's image is then chosen as wallpaper or avatar instead of encrypted. Once the file list has
 * handed the choice on (EncryptFileEvent, or FileListRefreshEvent after a choice), this screen closes too.
 */
public class LocalAlbumActivity extends BaseActivity implements ImageBucketView {

    private static final String[] CHOOSE_EXTRAS = {"extra_choose_wallpaper", "extra_choose_app_hide_wallpaper",
            "extra_choose_app_hide_black_hole_wallpaper", "extra_choose_avatar"};

    RecyclerView mRecyclerView;
    LinearLayout mProgressGroup;
    LocalAlbumAdapter adapter;
    ImageBucketPresenter bucketPresenter;
    private boolean isVideo;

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EncryptFileEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileListRefreshEvent event) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_album;
    }

    @Override
    public void setupEvents() {
        isVideo = getIntent().getBooleanExtra("extra_video", false);
        mRecyclerView = findViewById(R.id.x7);
        mProgressGroup = findViewById(R.id.wd);
    }

    @Override
    public void initListeners() {
        presenter = bucketPresenter;
        bucketPresenter.setDebugMode(isVideo);
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        toolbar.setTitle(isVideo ? R.string.ac0 : R.string.a35);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ImageBucket bucket = (ImageBucket) adapter.getItem(position);
            if (bucket == null) {
                return;
            }
            Intent intent = new Intent(this, SelectEncryptFileActivity.class);
            intent.putExtra("extra_file_type", isVideo ? 2 : 1);
            intent.putExtra("extra_video", isVideo);
            intent.putExtra("extra_bucket_id", bucket.getBucketId());
            intent.putExtra("extra_album_name", bucket.getBucketName());
            for (String extra : CHOOSE_EXTRAS) {
                intent.putExtra(extra, getIntent().getBooleanExtra(extra, false));
            }
            startActivity(intent);
        });
    }

    @Override
    public void showImageBuckets(List<ImageBucket> imageBuckets) {
        adapter.setNewData(imageBuckets);
        adapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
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
