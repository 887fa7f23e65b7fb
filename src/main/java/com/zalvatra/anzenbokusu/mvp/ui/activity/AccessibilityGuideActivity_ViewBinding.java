/*
 * Binds the guide activity's text view: the constructor looks up R.id.mw in the given root view
 * and stores it in mGuideTv, and unbind clears both that field and the stored activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufake.R;

public class AccessibilityGuideActivity_ViewBinding implements Unbinder {
    private AccessibilityGuideActivity target;

    public AccessibilityGuideActivity_ViewBinding(AccessibilityGuideActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a TextView; the description string names the
        // field in that error.
        target.mGuideTv = Utils.findRequiredViewAsType(source, R.id.mw, "field 'mGuideTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AccessibilityGuideActivity target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideTv = null;
    }
}
