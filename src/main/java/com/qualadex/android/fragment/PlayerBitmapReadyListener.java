/*
 * BitmapNotification that, once a bitmap is ready, calls PlayerFragment.setDefaultArtwork with the
 * fragment stored at construction and that bitmap.
 */
package com.qualadex.android.fragment;

import android.graphics.Bitmap;

public final class PlayerBitmapReadyListener implements PlayerFragment.BitmapNotification {
    public final PlayerFragment fragment;

    public PlayerBitmapReadyListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        PlayerFragment.setDefaultArtwork(fragment, bitmap);
    }
}
