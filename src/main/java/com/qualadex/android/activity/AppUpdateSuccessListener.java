/*
 * Forwards a successful app-update info lookup to the home widget activity. onSuccess casts the
 * task result to AppUpdateInfo and hands it, with the captured activity, to handleAppUpdateInfo.
 */
package com.qualadex.android.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class AppUpdateSuccessListener implements OnSuccessListener {
    public AppUpdateSuccessListener(HomeWidgetActivity homeWidgetActivity) {
        activity = homeWidgetActivity;
    }

    @Override
    public final void onSuccess(Object result) {
        HomeWidgetActivity.handleAppUpdateInfo(activity, (AppUpdateInfo) result);
    }

    public final HomeWidgetActivity activity;
}
