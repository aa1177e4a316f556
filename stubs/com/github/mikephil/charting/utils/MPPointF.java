package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's point, which the build cannot fetch: a pair of float coordinates.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
