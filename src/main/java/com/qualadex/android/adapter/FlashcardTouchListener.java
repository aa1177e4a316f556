/*
 * Holds no state and returns the front adapter's static onHotspotImageTouch result, which tells
 * Android whether the touch was consumed.
 */
package com.qualadex.android.adapter;

import android.view.MotionEvent;
import android.view.View;

public final class FlashcardTouchListener implements View.OnTouchListener {
    public FlashcardTouchListener() {}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return FlashcardFrontAdapter.onHotspotImageTouch(view, event);
    }
}
