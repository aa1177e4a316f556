/*
 * Turns a view click into a call to completeInstallUpdate on the captured home widget activity and
 * passes the clicked view along.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class HomeWidgetClickListener implements View.OnClickListener {
    public HomeWidgetClickListener(HomeWidgetActivity homeWidgetActivity) {
        activity = homeWidgetActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeWidgetActivity.completeInstallUpdate(activity, view);
    }

    public final HomeWidgetActivity activity;
}
