/*
 * Implements the calendar adapter's SelectionUpdatedCallback by passing the reported selection
 * timestamp, with the captured fragment, to WidgetActivityTrackerFragment.selectDate.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.adapter.ActivityTrackerCalendarAdapter;

public final class ActivityTrackerSelectionListener implements ActivityTrackerCalendarAdapter.SelectionUpdatedCallback {
    public final WidgetActivityTrackerFragment fragment;

    public ActivityTrackerSelectionListener(WidgetActivityTrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void updatedSelectionTimestamp(long j) {
        // The long arrives from the adapter and is passed on unchanged.
        WidgetActivityTrackerFragment.selectDate(fragment, j);
    }
}
