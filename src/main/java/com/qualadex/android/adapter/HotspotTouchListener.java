/*
 * Forwards each touch on a hotspot view, with the captured adapter, gesture detector, holder,
 * hotspot and position, to the front adapter's static onHotspotTouchEvent.
 */
package com.qualadex.android.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualadex.android.model.HotspotAsset;

public final class HotspotTouchListener implements View.OnTouchListener {
    public final FlashcardFrontAdapter adapter;
    /**
     * The same detector is passed on every call, so gesture state it builds from earlier events
     * carries over to later ones.
     */
    public final GestureDetector detector;
    public final FlashcardAdapter.HotSpotHolder holder;
    public final HotspotAsset hotspot;
    public final int position;

    public HotspotTouchListener(FlashcardFrontAdapter adapter, GestureDetector detector, FlashcardAdapter.HotSpotHolder holder, HotspotAsset hotspot, int position) {
        this.adapter = adapter;
        this.detector = detector;
        this.holder = holder;
        this.hotspot = hotspot;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return FlashcardFrontAdapter.onHotspotTouchEvent(adapter, detector, holder, hotspot, position, view, event);
    }
}
