/*
 * Menu item handler that captures a highlightable text view and its action mode, and sends each
 * click to HighlightableTextView.onHighlightItemClick.
 */
package com.qualadex.android.ui;

import android.view.ActionMode;
import android.view.MenuItem;

public final class HighlightableMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final HighlightableTextView highlightableTextView;
    public final ActionMode actionMode;

    public HighlightableMenuItemListener(HighlightableTextView highlightableTextView, ActionMode actionMode) {
        this.highlightableTextView = highlightableTextView;
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Its boolean goes back to the menu framework, where true means the click was handled.
        return HighlightableTextView.onHighlightItemClick(this.highlightableTextView, this.actionMode, menuItem);
    }
}
