/*
 * Menu item handler that captures a web view and its action mode, and sends each click to
 * ContentWebView.onCreateHighlightItemClick, returning its result.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class ContentWebViewMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final ContentWebView contentWebView;
    public final ActionMode actionMode;

    public ContentWebViewMenuItemListener(ContentWebView contentWebView, ActionMode actionMode) {
        this.contentWebView = contentWebView;
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // True tells the menu framework the click was handled.
        return ContentWebView.onCreateHighlightItemClick(this.contentWebView, this.actionMode, menuItem);
    }
}
