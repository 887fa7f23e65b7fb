package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

/**
 * One page of the intruder photo pager: the photo given under "extra_item", with its time and
 * the password that was typed.
 */
public class IntruderShootPhotoFragment extends BaseFragment implements LoadingView {
    private IntruderShoot shoot;

    @Override
    public void prepareArguments() {
        shoot = getArguments().getParcelable("extra_item");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intruder_shoot_photo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        ImageLoader.with(getContext()).load(new File(shoot.getImagePath()))
                .into((ImageView) view.findViewById(R.id.intruder_shoot_photo_iv));
        ((TextView) view.findViewById(R.id.intruder_shoot_info_tv))
                .setText(shoot.getShootTime() + "  " + shoot.getMsg());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
