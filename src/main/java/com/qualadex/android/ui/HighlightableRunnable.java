/*
 * Runnable that, whenever it runs, calls HighlightableTextView.runPostedAction for the text view
 * captured when it was built. It holds no other state.
 */
package com.qualadex.android.ui;

public final class HighlightableRunnable implements Runnable {
    public final HighlightableTextView highlightableTextView;

    public HighlightableRunnable(HighlightableTextView highlightableTextView) {
        this.highlightableTextView = highlightableTextView;
    }

    @Override
    public final void run() {
        HighlightableTextView.runPostedAction(this.highlightableTextView);
    }
}
