/*
 * Relays each value chosen in the content web view, as an identifier string, to the front
 * adapter's static onClozeDropdownIdentifierClicked with the captured adapter and question holder.
 */
package com.qualadex.android.adapter;

import com.qualadex.android.ui.ContentWebView;

public final class FlashcardWebViewCallback implements ContentWebView.WebViewCallback {
    public final FlashcardFrontAdapter adapter;
    public final FlashcardAdapter.QuestionHolder holder;

    public FlashcardWebViewCallback(FlashcardFrontAdapter adapter, FlashcardAdapter.QuestionHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onValueSelected(String identifier) {
        FlashcardFrontAdapter.onClozeDropdownIdentifierClicked(adapter, holder, identifier);
    }
}
