/*
 * Raw ValueCallback that passes the value it receives, with the captured web view and action mode,
 * to ContentWebView.runRemoveHighlightAction.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.webkit.ValueCallback;

public final class ContentWebViewValueCallback implements ValueCallback {
    public final ContentWebView contentWebView;
    public final ActionMode actionMode;

    public ContentWebViewValueCallback(ContentWebView contentWebView, ActionMode actionMode) {
        this.contentWebView = contentWebView;
        this.actionMode = actionMode;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The cast needs a String or null; any other type fails with ClassCastException before the
        // call is made.
        ContentWebView.runRemoveHighlightAction(this.contentWebView, this.actionMode, (String) obj);
    }
}
