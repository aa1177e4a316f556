package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's x axis, which the build cannot fetch: where the labels go, the
 * room left beside the first and last value, and the formatter for the labels.
 */
public class XAxis extends AxisBase {

    /**
     * Where the x axis labels are drawn.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float spaceMin;
    private float spaceMax;
    private float yOffset;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /**
     * Extra room before the first value, in x-axis units.
     */
    public float getSpaceMin() {
        return spaceMin;
    }

    public void setSpaceMin(float space) {
        this.spaceMin = space;
    }

    /**
     * Extra room after the last value, in x-axis units.
     */
    public float getSpaceMax() {
        return spaceMax;
    }

    public void setSpaceMax(float space) {
        this.spaceMax = space;
    }

    /**
     * The gap between the chart content and the labels, in pixels.
     */
    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
