package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's bar entry, which the build cannot fetch: one bar at x with
 * height y.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
