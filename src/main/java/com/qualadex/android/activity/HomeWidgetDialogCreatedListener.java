/*
 * Runs when a CustomDialogFragment reports that it was created and hands that fragment, with the
 * captured activity and map, to trackPremessageCreated. The map is stored without copying, so the
 * handler sees its contents as they are at call time.
 */
package com.qualadex.android.activity;

import com.qualadex.android.dialog.CustomDialogFragment;

import java.util.HashMap;

public final class HomeWidgetDialogCreatedListener implements CustomDialogFragment.OnDialogCreatedListener {
    public HomeWidgetDialogCreatedListener(HomeWidgetActivity homeWidgetActivity, HashMap hashMap) {
        activity = homeWidgetActivity;
        map = hashMap;
    }

    @Override
    public final void onDialogCreated(CustomDialogFragment customDialogFragment) {
        HomeWidgetActivity.trackPremessageCreated(activity, map, customDialogFragment);
    }

    public final HashMap map;

    public final HomeWidgetActivity activity;
}
