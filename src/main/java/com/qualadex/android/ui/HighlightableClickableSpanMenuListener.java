/*
 * Menu item handler that captures a highlightable text view, one clickable span and an action
 * mode, and returns what HighlightableTextView.onClickableSpanItemClick gives for each menu click.
 */
package com.qualadex.android.ui;

import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.MenuItem;

public final class HighlightableClickableSpanMenuListener implements MenuItem.OnMenuItemClickListener {
    public final HighlightableTextView highlightableTextView;
    /**
     * The span is fixed when the listener is built and is passed on unchanged with every click.
     */
    public final ClickableSpan clickableSpan;
    public final ActionMode actionMode;

    public HighlightableClickableSpanMenuListener(HighlightableTextView highlightableTextView, ClickableSpan clickableSpan, ActionMode actionMode) {
        this.highlightableTextView = highlightableTextView;
        this.clickableSpan = clickableSpan;
        this.actionMode = actionMode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // True tells the menu framework the click was handled.
        return HighlightableTextView.onClickableSpanItemClick(this.highlightableTextView, this.clickableSpan, this.actionMode, menuItem);
    }
}
