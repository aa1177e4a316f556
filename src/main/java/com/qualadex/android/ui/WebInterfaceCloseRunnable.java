/*
 * Runnable that, when run, calls ContentWebView.WebInterface.setWebViewVisible for the captured
 * web interface; it carries no other data.
 */
package com.qualadex.android.ui;

public final class WebInterfaceCloseRunnable implements Runnable {
    public final ContentWebView.WebInterface webInterface;

    public WebInterfaceCloseRunnable(ContentWebView.WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    @Override
    public final void run() {
        ContentWebView.WebInterface.setWebViewVisible(this.webInterface);
    }
}
