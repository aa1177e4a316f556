/*
 * Forwards a View click to WidgetActivityTrackerFragment.onRateLimitClicked with the fragment and
 * a boolean, both fixed at construction.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class ActivityTrackerClickListener implements View.OnClickListener {
    public final WidgetActivityTrackerFragment fragment;

    /**
     * Set once when the listener is built and passed unchanged on every click.
     */
    public final boolean flag;

    public ActivityTrackerClickListener(WidgetActivityTrackerFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        WidgetActivityTrackerFragment.onRateLimitClicked(fragment, flag, view);
    }
}
