package com.qualadex.android.model;

import com.google.gson.annotations.Expose;

/**
 * The correct region of a hotspot question: the rectangle (x1, y1)-(x2, y2) in the pixels of the
 * question's image, which is width pixels wide.
 */
public class HotspotAsset {

    @Expose
    private int width;

    @Expose
    private int x1;

    @Expose
    private int y1;

    @Expose
    private int x2;

    @Expose
    private int y2;

    public int getWidth() {
        return width;
    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }

    public int getY1() {
        return y1;
    }

    public int getY2() {
        return y2;
    }
}
