/*
 * Lifecycle contract a fragment uses to start, attach a view to, and tear down its presenter.
 */
package com.zalvatra.anzenbokusu.base;

public interface BasePresenter2 {

    void initData();

    void attachView(LoadingView view);


    /**
     * 业务绑定中的消耗
     */
    void onDestroy();

}
