package com.qualadex.android;

/**
 * Told when an operation (a purchase, a dialog, a sign-out) has finished.
 */
public interface Callback {

    void onCompleted(boolean success);
}
