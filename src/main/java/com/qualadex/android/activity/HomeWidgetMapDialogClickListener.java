/*
 * Forwards a dialog button click to the static trackPremessageDismissed with the captured map.
 * Unlike its sibling listeners, it holds only the map and no activity.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

import java.util.HashMap;

public final class HomeWidgetMapDialogClickListener implements DialogInterface.OnClickListener {
    public HomeWidgetMapDialogClickListener(HashMap hashMap) {
        map = hashMap;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        HomeWidgetActivity.trackPremessageDismissed(map, dialogInterface, result);
    }

    public final HashMap map;
}
