package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Drawer entry of the box list. The list itself lives in SafeBoxActivity, which shows it while
 * this entry is selected, so the fragment has no view of its own.
 */
public class FileFragment extends Fragment {
}
