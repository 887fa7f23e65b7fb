package com.zalvatra.anzenbokusu.mvp.ui.activity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountUpdatedEvent;
import unnamed.Logger;

/**
 * 解绑设备后更新账户信息
 */
final class UnbindDeviceListener extends UpdateListener {
    final AccountInfoActivity activity;

    UnbindDeviceListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(BmobException e) {
        activity.dismissProgress();
        if (e == null) {
            Logger.i("unbind device success!");
            EventBus.getDefault().post(new AccountUpdatedEvent());
        } else {
            Logger.e("unbind device failed:" + e.toString());
            ToastUtils3.showSnackbar(activity, activity.toolbar, AppUtils.getBmobErrorMessage(activity, e));
        }
    }
}
