package com.qualadex.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * The point the user placed on a hotspot question's image, in the image's pixels; its JSON is the
 * state's raw answer data.
 */
public class HotspotEntry {

    @Expose
    private int x;

    @Expose
    private int y;

    public HotspotEntry(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * @return Whether the point lies in the hotspot's rectangle, edges included.
     */
    public boolean isAnsweredCorrectly(@Nullable HotspotAsset hotspot) {
        return hotspot != null && x >= Math.min(hotspot.getX1(), hotspot.getX2()) && x <= Math.max(hotspot.getX1(), hotspot.getX2())
                && y >= Math.min(hotspot.getY1(), hotspot.getY2()) && y <= Math.max(hotspot.getY1(), hotspot.getY2());
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
