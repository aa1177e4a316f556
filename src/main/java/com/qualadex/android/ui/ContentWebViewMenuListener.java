/*
 * Menu item handler that holds only an action mode; each click goes to the static
 * ContentWebView.onCloseItemClick, and its boolean result is returned unchanged.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class ContentWebViewMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ActionMode actionMode;

    public ContentWebViewMenuListener(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ContentWebView.onCloseItemClick(this.actionMode, menuItem);
    }
}
