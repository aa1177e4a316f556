/*
 * Runnable that, when run, calls ContentWebView.WebInterface.notifyClozeValueSelected with the web
 * interface and string it captured when built.
 */
package com.qualadex.android.ui;

public final class WebInterfaceHandlerRunnable implements Runnable {
    public final ContentWebView.WebInterface webInterface;
    /**
     * Fixed when the runnable is built, so a later run uses this value and not a newer one.
     */
    public final String str;

    public WebInterfaceHandlerRunnable(ContentWebView.WebInterface webInterface, String str) {
        this.webInterface = webInterface;
        this.str = str;
    }

    @Override
    public final void run() {
        ContentWebView.WebInterface.notifyClozeValueSelected(this.webInterface, this.str);
    }
}
