/*
 * Binds the recycler view, its frame, the progress group and the search view of the layout to the
 * matching SafeBoxActivity fields when it is constructed, and clears those fields on unbind. It
 * declares no click handlers, so only field binding happens here. unbind may be called once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SafeBoxActivity_ViewBinding implements Unbinder {
    private SafeBoxActivity target;

    public SafeBoxActivity_ViewBinding(SafeBoxActivity activity, View view) {
        target = activity;

        // findRequiredViewAsType throws if a view is missing or has a different type, so a layout
        // mismatch fails at binding time rather than at first use.
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.x7, "field 'mRecyclerView'", RecyclerView.class);
        activity.mRecyclerViewGroup = Utils.findRequiredViewAsType(view, R.id.x8, "field 'mRecyclerViewGroup'", FrameLayout.class);
        activity.mProgressGroup = Utils.findRequiredViewAsType(view, R.id.wd, "field 'mProgressGroup'", LinearLayout.class);
        activity.mSearchView = Utils.findRequiredViewAsType(view, R.id.z5, "field 'mSearchView'", MaterialSearchView.class);
    }

    @Override
    public void unbind() {
        SafeBoxActivity activity = target;
        // The target is null once bindings are cleared, so a repeated unbind throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling the fields lets the views be released while the activity object is still
        // referenced.
        activity.mRecyclerView = null;
        activity.mRecyclerViewGroup = null;
        activity.mProgressGroup = null;
        activity.mSearchView = null;
    }
}
