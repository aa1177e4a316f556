/*
 * Runnable that, when run, calls NetworkConnectivityCallback.notifyAvailableStatus with the
 * NetworkConnectivityNotification captured at construction, leaving the timing to whatever
 * executes it.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.NetworkConnectivityNotification;

public final class NetworkConnectivityRetryTask implements Runnable {
    public final NetworkConnectivityNotification notification;

    public NetworkConnectivityRetryTask(NetworkConnectivityNotification notification) {
        this.notification = notification;
    }

    @Override
    public final void run() {
        NetworkConnectivityCallback.notifyAvailableStatus(notification);
    }
}
