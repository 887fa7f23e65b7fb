/*
 * Supplies a generic base fragment that injects its dependencies, inflates and binds its layout
 * once, and then hands setup to subclass hooks and the injected presenter. onCreateView runs
 * injection, prepareArguments, inflation, ButterKnife binding, initData, initViews and
 * presenter.initData in that order, and caches the root view so that later calls reuse it. A
 * lazily created progress dialog and a set of Rx subscriptions are shared with subclasses, and
 * onDestroy tears down the presenter and clears the subscriptions.
 */
package com.zalvatra.anzenbokusu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.FragmentComponent;
import unnamed.FragmentInjector;
import unnamed.FragmentModule;

public abstract class BaseFragment<T extends BasePresenter2> extends Fragment {

    /**
     * Filled in by helper.inject in initComponent; presenter.initData and onDestroy both check it
     * for null before use.
     */
    protected T presenter;
    public View rootView;
    protected ProgressDialog progressDialog;
    /**
     * Created on the first addSubscription call and only cleared, not disposed, in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    protected FragmentInjector helper;

    /**
     * 初始化Component注入
     */

    private void initComponent() {
        // Builds the component from the app-wide component plus a module wrapping this fragment,
        // keeps it in helper for subclasses, then injects this fragment's fields such as
        // presenter.
        FragmentComponent.Builder builder = FragmentComponent.builder();
        builder.appComponent(App.getAppComponent());
        builder.fragmentModule(new FragmentModule(this));
        helper = builder.build();
        helper.inject(this);
    }

    private void createProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getActivity(), R.style.sl);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps one dialog: the first call creates it with the message, and later calls only replace
     * the message before showing it again.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            createProgressDialog(msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    public void addSubscription(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole setup runs only while rootView is null, so a second onCreateView returns the
        // same view without injecting, binding or loading data again.
        if (rootView == null) {
            initComponent();
            prepareArguments();
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initData();
            initViews(rootView);
            // Presenter data loading runs after initViews, so the views are bound and set up
            // before any presenter result reaches them.
            if (presenter != null) {
                presenter.initData();
            }
        }
        return rootView;
    }

    public abstract void initData();

    public abstract void initViews(View view);

    public abstract int getLayoutId();

    public abstract void prepareArguments();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
