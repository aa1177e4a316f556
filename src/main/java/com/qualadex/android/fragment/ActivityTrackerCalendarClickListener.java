/*
 * Adapts a View click into a call to WidgetActivityTrackerFragment.onQuestionsCardClicked, passing
 * the fragment captured at construction along with the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class ActivityTrackerCalendarClickListener implements View.OnClickListener {
    public final WidgetActivityTrackerFragment fragment;

    public ActivityTrackerCalendarClickListener(WidgetActivityTrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WidgetActivityTrackerFragment.onQuestionsCardClicked(fragment, view);
    }
}
