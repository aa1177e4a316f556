/*
 * Runnable that, when run, calls ContentWebView.WebInterface.notifyClickView with the web
 * interface and view it captured when built.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class WebInterfaceViewRunnable implements Runnable {
    public final ContentWebView.WebInterface webInterface;
    /**
     * Held by reference from construction until the run, so the view stays reachable until then.
     */
    public final View view;

    public WebInterfaceViewRunnable(ContentWebView.WebInterface webInterface, View view) {
        this.webInterface = webInterface;
        this.view = view;
    }

    @Override
    public final void run() {
        ContentWebView.WebInterface.notifyClickView(this.webInterface, this.view);
    }
}
