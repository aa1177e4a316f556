/*
 * Forwards a View click to SubscriptionOptionsFragment.onStartButtonClicked with the fragment
 * stored at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SubscriptionOptionsSecondaryClickListener implements View.OnClickListener {
    public final SubscriptionOptionsFragment fragment;

    public SubscriptionOptionsSecondaryClickListener(SubscriptionOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SubscriptionOptionsFragment.onStartButtonClicked(fragment, view);
    }
}
