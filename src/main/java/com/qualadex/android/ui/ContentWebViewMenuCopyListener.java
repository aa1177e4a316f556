/*
 * Menu item handler that captures a web view, a string and an action mode, and on click returns
 * what ContentWebView.onRemoveHighlightItemClick gives for them.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class ContentWebViewMenuCopyListener implements MenuItem.OnMenuItemClickListener {
    public final ContentWebView contentWebView;
    public final String str;
    public final ActionMode actionMode;

    public ContentWebViewMenuCopyListener(ContentWebView contentWebView, String str, ActionMode actionMode) {
        this.contentWebView = contentWebView;
        this.str = str;
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The returned boolean goes to the menu framework, where true marks the click as handled.
        return ContentWebView.onRemoveHighlightItemClick(this.contentWebView, this.str, this.actionMode, menuItem);
    }
}
