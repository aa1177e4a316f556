/*
 * Forwards a View click to PlayerFragment.handleRatingClick with the fragment captured at
 * construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PlayerRatingClickListener implements View.OnClickListener {
    public final PlayerFragment fragment;

    public PlayerRatingClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerFragment.handleRatingClick(fragment, view);
    }
}
