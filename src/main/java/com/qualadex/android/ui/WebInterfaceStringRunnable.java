/*
 * Runnable that, when run, calls ContentWebView.WebInterface.startHighlightActionMode with the web
 * interface and string it captured when built.
 */
package com.qualadex.android.ui;

public final class WebInterfaceStringRunnable implements Runnable {
    public final ContentWebView.WebInterface webInterface;
    /**
     * Fixed when the runnable is built, so a later run uses this value and not a newer one.
     */
    public final String str;

    public WebInterfaceStringRunnable(ContentWebView.WebInterface webInterface, String str) {
        this.webInterface = webInterface;
        this.str = str;
    }

    @Override
    public final void run() {
        ContentWebView.WebInterface.startHighlightActionMode(this.webInterface, this.str);
    }
}
