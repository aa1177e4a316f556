/*
 * Adapts the FentetecHelper completion callback to the home widget activity. It forwards the list,
 * the flag and the long value unchanged to handleMessagesReloaded, together with the captured
 * activity.
 */
package com.qualadex.android.activity;

import com.qualadex.android.FentetecHelper;

import java.util.ArrayList;

public final class FentetecCallbackListener implements FentetecHelper.Callback {
    public FentetecCallbackListener(HomeWidgetActivity homeWidgetActivity) {
        activity = homeWidgetActivity;
    }

    @Override
    public final void onCompleted(ArrayList arrayList, boolean flag, long value) {
        HomeWidgetActivity.handleMessagesReloaded(activity, arrayList, flag, value);
    }

    public final HomeWidgetActivity activity;
}
