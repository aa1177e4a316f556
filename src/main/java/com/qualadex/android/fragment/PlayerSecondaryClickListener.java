/*
 * Forwards a View click to PlayerFragment.toggleFullscreen, passing the fragment stored at
 * construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PlayerSecondaryClickListener implements View.OnClickListener {
    public final PlayerFragment fragment;

    public PlayerSecondaryClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerFragment.toggleFullscreen(fragment, view);
    }
}
