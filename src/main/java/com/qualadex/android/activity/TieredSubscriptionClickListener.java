/*
 * Forwards a view click to onCloseClicked on the captured tiered subscription activity and passes
 * the clicked view along unchanged.
 */
package com.qualadex.android.activity;

import android.view.View;

public final class TieredSubscriptionClickListener implements View.OnClickListener {
    public TieredSubscriptionClickListener(TieredSubscriptionActivity tieredSubscriptionActivity) {
        activity = tieredSubscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        TieredSubscriptionActivity.onCloseClicked(activity, view);
    }

    public final TieredSubscriptionActivity activity;
}
