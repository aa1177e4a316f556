/*
 * Forwards a View click to WidgetActivityTrackerFragment.resetDate with the fragment and the
 * RecyclerView captured when the listener was built.
 */
package com.qualadex.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ActivityTrackerRecyclerClickListener implements View.OnClickListener {
    public final WidgetActivityTrackerFragment fragment;

    /**
     * Held so the handler gets this RecyclerView as a separate argument, apart from the clicked
     * view.
     */
    public final RecyclerView recyclerView;

    public ActivityTrackerRecyclerClickListener(WidgetActivityTrackerFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        WidgetActivityTrackerFragment.resetDate(fragment, recyclerView, view);
    }
}
