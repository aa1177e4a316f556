/*
 * Runnable that, when run, calls ContentWebView.runDeferred with the web view and flag captured
 * when it was built.
 */
package com.qualadex.android.ui;

public final class ContentWebViewDeferredRunnable implements Runnable {
    public final ContentWebView contentWebView;
    public final boolean z;

    public ContentWebViewDeferredRunnable(ContentWebView contentWebView, boolean z) {
        this.contentWebView = contentWebView;
        // Stored as given and passed through unchanged.
        this.z = z;
    }

    @Override
    public final void run() {
        ContentWebView.runDeferred(this.contentWebView, this.z);
    }
}
