/*
 * Click handler that binds a Context and one base asset and, on each click, passes both, with the
 * clicked view, to RateLimitCounter.openUpgradeFromCounter.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.BaseAsset;

public final class RateLimitClickListener implements View.OnClickListener {
    public final Context context;
    public final BaseAsset baseAsset;

    public RateLimitClickListener(Context context, BaseAsset baseAsset) {
        this.context = context;
        this.baseAsset = baseAsset;
    }

    @Override
    public final void onClick(View view) {
        RateLimitCounter.openUpgradeFromCounter(this.context, this.baseAsset, view);
    }
}
