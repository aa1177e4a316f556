/*
 * Raw ValueCallback that passes the value it receives, with the captured web view and action mode,
 * to ContentWebView.onCreateHighlightResult.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.webkit.ValueCallback;

public final class ContentWebViewReplyCallback implements ValueCallback {
    public final ContentWebView contentWebView;
    public final ActionMode actionMode;

    public ContentWebViewReplyCallback(ContentWebView contentWebView, ActionMode actionMode) {
        this.contentWebView = contentWebView;
        this.actionMode = actionMode;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The cast expects a String; null passes through, and any other type throws
        // ClassCastException.
        ContentWebView.onCreateHighlightResult(this.contentWebView, this.actionMode, (String) obj);
    }
}
