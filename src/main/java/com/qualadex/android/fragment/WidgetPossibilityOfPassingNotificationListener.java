package com.qualadex.android.fragment;

import com.qualadex.android.loader.PossibilityOfPassingLoader;

/**
 * Adapts the fragment's Notification callback so that ready stats data reaches onStatsDataReady.
 */
public final class WidgetPossibilityOfPassingNotificationListener implements WidgetPossibilityOfPassingFragment.Notification {
    public final WidgetPossibilityOfPassingFragment fragment;

    @Override
	public final void showStatsDialog(PossibilityOfPassingLoader.Data data) {
        WidgetPossibilityOfPassingFragment.onStatsDataReady(this.fragment, data);
    }

    public WidgetPossibilityOfPassingNotificationListener(WidgetPossibilityOfPassingFragment fragment) {
        this.fragment = fragment;
    }
}
