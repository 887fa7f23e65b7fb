package com.zalvatra.anzenbokusu.mvp.ui.fragment;

/**
 * The first tab of AddHideAppActivity: the user apps that are not hidden yet.
 */
public class HiddenAppsFragment extends AddHideAppSubFragment {
}
