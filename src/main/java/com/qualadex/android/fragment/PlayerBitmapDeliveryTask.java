/*
 * Runnable bundling a Bitmap and a PlayerFragment.BitmapNotification; running it passes both,
 * bitmap first, to PlayerFragment.deliverBitmap.
 */
package com.qualadex.android.fragment;

import android.graphics.Bitmap;

public final class PlayerBitmapDeliveryTask implements Runnable {
    public final Bitmap bitmap;

    public final PlayerFragment.BitmapNotification notification;

    public PlayerBitmapDeliveryTask(Bitmap bitmap, PlayerFragment.BitmapNotification notification) {
        this.bitmap = bitmap;
        this.notification = notification;
    }

    @Override
    public final void run() {
        PlayerFragment.deliverBitmap(bitmap, notification);
    }
}
