/*
 * Sends a view click to onTrialBannerClicked on the captured home widget activity and passes the
 * clicked view through unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class HomeWidgetViewClickListener implements View.OnClickListener {
    public HomeWidgetViewClickListener(HomeWidgetActivity homeWidgetActivity) {
        activity = homeWidgetActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeWidgetActivity.onTrialBannerClicked(activity, view);
    }

    public final HomeWidgetActivity activity;
}
