package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.Injector;
import unnamed.SafeBoxFilePresenter;

/**
 * Static setters assign the adapter and presenter fields directly, with no null checks.
 */
public final class RecyclerBinFragmentMembersInjector implements Injector<RecyclerBinFragment> {
  public static void injectAdapter(RecyclerBinFragment instance, DecryptFileAdapter adapter) {
    instance.mAdapter = adapter;
  }

  public static void injectPresenter(RecyclerBinFragment instance, SafeBoxFilePresenter presenter) {
    instance.mPresenter = presenter;
  }
}
