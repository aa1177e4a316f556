package com.qualadex.android;

/**
 * Told on the UI thread when a network becomes available (true) or is lost (false); see
 * BaseFragment.registerForNetworkCallbacks.
 */
public interface NetworkConnectivityNotification {

    void networkStatusChanged(boolean available);
}
