package com.qualadex.android.fragment;

import android.view.View;

/**
 * Forwards a rating click and its view to the player fragment.
 */
public final class PlayerClickListener2 implements View.OnClickListener {
    public final PlayerFragment fragment;

    public PlayerClickListener2(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerFragment.handleRatingClick(fragment, view);
    }
}
