/*
 * Runnable that, when run, calls ContentWebView.WebInterface.notifyClick for the web interface
 * captured when it was built.
 */
package com.qualadex.android.ui;

public final class WebInterfaceGoRunnable implements Runnable {
    public final ContentWebView.WebInterface webInterface;

    public WebInterfaceGoRunnable(ContentWebView.WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    @Override
    public final void run() {
        ContentWebView.WebInterface.notifyClick(this.webInterface);
    }
}
