/*
 * Menu item handler that holds only an action mode; each click goes to the static
 * HighlightableTextView.onCloseItemClick, and its boolean is returned unchanged.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class HighlightableMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ActionMode actionMode;

    public HighlightableMenuListener(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return HighlightableTextView.onCloseItemClick(this.actionMode, menuItem);
    }
}
