/*
 * Forwards a dialog button click to trackPremessageAccepted along with the captured activity and
 * map. The map is stored without copying, so entries added after construction still reach the
 * handler.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import java.util.HashMap;

public final class HomeWidgetMapClickListener implements DialogInterface.OnClickListener {
    public HomeWidgetMapClickListener(HomeWidgetActivity homeWidgetActivity, HashMap hashMap) {
        activity = homeWidgetActivity;
        map = hashMap;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        HomeWidgetActivity.trackPremessageAccepted(activity, map, dialogInterface, result);
    }

    public final HashMap map;

    public final HomeWidgetActivity activity;
}
