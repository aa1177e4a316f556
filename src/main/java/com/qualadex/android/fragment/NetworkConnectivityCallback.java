/*
 * Forwards system network changes to a NetworkConnectivityNotification. Each call is posted
 * through the owning fragment's Handler, so networkStatusChanged runs on that handler's thread
 * rather than the connectivity callback thread. onAvailable sends true and onLost sends false. If
 * the fragment has no handler yet, the change is dropped.
 */
package com.qualadex.android.fragment;

import android.net.ConnectivityManager;
import android.net.Network;

import com.qualadex.android.Debug;
import com.qualadex.android.NetworkConnectivityNotification;

class NetworkConnectivityCallback extends ConnectivityManager.NetworkCallback
{
    final BaseFragment fragment;
    final NetworkConnectivityNotification notification;

    NetworkConnectivityCallback(BaseFragment fragment, NetworkConnectivityNotification notification)
    {
        this.fragment = fragment;
        this.notification = notification;
    }

    static void notifyAvailableStatus(NetworkConnectivityNotification notification)
    {
        notification.networkStatusChanged(true);
    }

    static void notifyLostStatus(NetworkConnectivityNotification notification)
    {
        notification.networkStatusChanged(false);
    }

    @Override
    public void onAvailable(Network network)
    {
        Debug.v();

        // Notify on the UI thread.
        if (fragment.mHandler != null)
        {
            fragment.mHandler.post(() -> notifyAvailableStatus(notification));
        }
    }

    @Override
    public void onLost(Network network)
    {
        Debug.v();

        // Notify on the UI thread.
        if (fragment.mHandler != null)
        {
            fragment.mHandler.post(() -> notifyLostStatus(notification));
        }
    }
}
