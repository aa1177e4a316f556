/*
 * Bridges PlayerFragment.BitmapNotification to ExoPlayer's
 * PlayerNotificationManager.BitmapCallback: a ready bitmap goes, with the stored callback, to
 * PlayerFragment.DescriptionAdapter.deliverLargeIcon.
 */
package com.qualadex.android.fragment;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class PlayerDescriptionBitmapListener implements PlayerFragment.BitmapNotification {
    /**
     * Held from construction, so each ready bitmap is routed to this same callback.
     */
    public final PlayerNotificationManager.BitmapCallback bitmapCallback;

    public PlayerDescriptionBitmapListener(PlayerNotificationManager.BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        PlayerFragment.DescriptionAdapter.deliverLargeIcon(bitmapCallback, bitmap);
    }
}
