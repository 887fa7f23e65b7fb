/*
 * Static setters that store an adapter and a LostAppsModule straight into an
 * AddHideAppSubFragment's fields, assigning whatever is passed, null included.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.Injector;
import unnamed.LostAppsModule;

public final class AddHideAppSubFragmentMembersInjector implements Injector<AddHideAppSubFragment> {
  public static void injectAdapter(AddHideAppSubFragment instance, AddHideAppAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AddHideAppSubFragment instance, LostAppsModule lostAppsModule) {
    instance.lostAppsModule = lostAppsModule;
  }
}
