/*
 * Runnable that, when run, calls NetworkConnectivityCallback.notifyLostStatus with the
 * NetworkConnectivityNotification captured at construction, leaving the timing to whatever
 * executes it.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.NetworkConnectivityNotification;

public final class NetworkConnectivityNotifyTask implements Runnable {
    public final NetworkConnectivityNotification notification;

    public NetworkConnectivityNotifyTask(NetworkConnectivityNotification notification) {
        this.notification = notification;
    }

    @Override
    public final void run() {
        NetworkConnectivityCallback.notifyLostStatus(notification);
    }
}
