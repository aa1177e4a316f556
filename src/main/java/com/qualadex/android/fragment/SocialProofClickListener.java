/*
 * Forwards a View click to WidgetSocialProofFragment.onSocialProofClicked with the fragment
 * captured at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class SocialProofClickListener implements View.OnClickListener {
    public final WidgetSocialProofFragment fragment;

    public SocialProofClickListener(WidgetSocialProofFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WidgetSocialProofFragment.onSocialProofClicked(fragment, view);
    }
}
