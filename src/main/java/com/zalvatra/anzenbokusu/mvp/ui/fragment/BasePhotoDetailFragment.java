package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BasePhotoDetailActivity;
import com.zalvatra.anzenbokusu.utils.ImageLoader;

import unnamed.PhotoDetailPresenter;
import unnamed.PhotoDetailView;

/**
 * A page of the photo pager: the picture in a PhotoView (mm). A tap on it shows or hides the
 * pager's toolbar and system bars.
 */
public abstract class BasePhotoDetailFragment extends BaseFragment<PhotoDetailPresenter> implements PhotoDetailView {

    PhotoView mPhotoView;

    /**
     * Detaches this page from its presenter; runs when the fragment is destroyed.
     */
    public abstract void detachPresenter();

    @Override
    public void initViews(View view) {
        mPhotoView.setOnPhotoTapListener((imageView, x, y) -> {
            if (getActivity() instanceof BasePhotoDetailActivity) {
                ((BasePhotoDetailActivity) getActivity()).toggleControls();
                ((BasePhotoDetailActivity) getActivity()).toggleSystemBars();
            }
        });
    }

    @Override
    public void showPhoto(String path) {
        mPhotoView.setVisibility(View.VISIBLE);
        ImageLoader.with(getActivity()).load(path).into(mPhotoView);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }
}
