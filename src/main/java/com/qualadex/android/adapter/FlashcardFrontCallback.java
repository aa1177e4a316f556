/*
 * Passes a value chosen inside a content web view to the flashcard front adapter's static
 * highlight-identifier handler, together with the adapter captured at construction.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.ui.ContentWebView;

public final class FlashcardFrontCallback implements ContentWebView.WebViewCallback {
    public final FlashcardFrontAdapter adapter;

    public FlashcardFrontCallback(FlashcardFrontAdapter flashcardFrontAdapter) {
        this.adapter = flashcardFrontAdapter;
    }

    @Override
    public final void onValueSelected(String value) {
        FlashcardFrontAdapter.onHighlightIdentifierSelected(this.adapter, value);
    }
}
