/*
 * Forwards each drag event on a hotspot view, with the captured adapter, holder, hotspot and
 * position, to the front adapter's static onHotspotDragEvent.
 */
package com.qualadex.android.adapter;

import android.view.DragEvent;
import android.view.View;

import com.qualadex.android.model.HotspotAsset;

public final class HotspotDragListener implements View.OnDragListener {
    public final FlashcardFrontAdapter adapter;
    public final FlashcardAdapter.HotSpotHolder holder;
    public final HotspotAsset hotspot;
    public final int position;

    public HotspotDragListener(FlashcardFrontAdapter adapter, FlashcardAdapter.HotSpotHolder holder, HotspotAsset hotspot, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.hotspot = hotspot;
        this.position = position;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return FlashcardFrontAdapter.onHotspotDragEvent(adapter, holder, hotspot, position, v, event);
    }
}
