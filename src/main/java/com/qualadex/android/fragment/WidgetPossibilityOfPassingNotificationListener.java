/*
 * Implements the fragment's nested Notification interface by calling the fragment's own
 * showStatsDialog with the loader Data unchanged, so the fragment can serve as the target wherever
 * a Notification is required.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.loader.PossibilityOfPassingLoader;

/**
 * Adapts the fragment's Notification callback so that ready stats data reaches showStatsDialog.
 */
public final class WidgetPossibilityOfPassingNotificationListener implements WidgetPossibilityOfPassingFragment.Notification {
    public final WidgetPossibilityOfPassingFragment fragment;

    @Override
	public final void showStatsDialog(PossibilityOfPassingLoader.Data data) {
        this.fragment.showStatsDialog(data);
    }

    public WidgetPossibilityOfPassingNotificationListener(WidgetPossibilityOfPassingFragment fragment) {
        this.fragment = fragment;
    }
}
