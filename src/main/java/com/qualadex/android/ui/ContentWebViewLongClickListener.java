/*
 * Long-click handler with no state; its boolean result comes straight from
 * ContentWebView.consumeLongClick.
 */
package com.qualadex.android.ui;

import android.view.View;

public final class ContentWebViewLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return ContentWebView.consumeLongClick(view);
    }
}
