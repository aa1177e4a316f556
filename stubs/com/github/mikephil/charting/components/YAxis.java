package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's y axis, which the build cannot fetch: the value range (fixed or
 * automatic), the headroom above the data and the limit lines drawn against it.
 */
public class YAxis extends AxisBase {

    /**
     * The side of the chart an axis sits on.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final List<LimitLine> limitLines = new ArrayList<>();
    private Float axisMinimum;
    private Float axisMaximum;
    private float spaceTop = 10f;
    private float xOffset;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;

    /**
     * Whether a fixed minimum is set; otherwise it follows the data.
     */
    public boolean isAxisMinCustom() {
        return axisMinimum != null;
    }

    public float getAxisMinimum() {
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    /**
     * Whether a fixed maximum is set; otherwise it follows the data.
     */
    public boolean isAxisMaxCustom() {
        return axisMaximum != null;
    }

    public float getAxisMaximum() {
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /**
     * Lets the maximum follow the data again.
     */
    public void resetAxisMaximum() {
        this.axisMaximum = null;
    }

    /**
     * The space above the highest value, in percent of the data range.
     */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public List<LimitLine> getLimitLines() {
        return Collections.unmodifiableList(limitLines);
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void setXOffset(float offset) {
        this.xOffset = offset;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }
}
