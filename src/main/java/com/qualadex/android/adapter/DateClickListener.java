/*
 * Remembers a calendar date cell's holder, position, view model and date string from bind time.
 * When the cell is clicked, it passes all four, plus the clicked view, to the holder's
 * onDateClicked.
 */
package com.qualadex.android.adapter;

import android.view.View;

public final class DateClickListener implements View.OnClickListener {
    public final ActivityTrackerCalendarAdapter.DateHolder holder;
    public final int position;
    public final ActivityTrackerCalendarAdapter.DateViewModel dateViewModel;
    public final String dateString;

    public DateClickListener(ActivityTrackerCalendarAdapter.DateHolder dateHolder, int position, ActivityTrackerCalendarAdapter.DateViewModel dateViewModel, String dateString) {
        this.holder = dateHolder;
        this.position = position;
        this.dateViewModel = dateViewModel;
        this.dateString = dateString;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onDateClicked(this.position, this.dateViewModel, this.dateString, view);
    }
}
