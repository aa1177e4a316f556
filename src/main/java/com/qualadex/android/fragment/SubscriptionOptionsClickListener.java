/*
 * Forwards a View click to SubscriptionOptionsFragment.onOptionClicked with the fragment stored at
 * construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SubscriptionOptionsClickListener implements View.OnClickListener {
    public final SubscriptionOptionsFragment fragment;

    public SubscriptionOptionsClickListener(SubscriptionOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SubscriptionOptionsFragment.onOptionClicked(fragment, view);
    }
}
