/*
 * Click listener that forwards each click, with the captured fragment, to
 * PlayerFragment.onPlayerClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerFragment fragment;

    public PlayerClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerFragment.onPlayerClick(fragment, view);
    }
}
