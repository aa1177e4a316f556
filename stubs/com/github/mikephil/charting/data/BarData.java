package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's bar data, which the build cannot fetch: one data set and the bar
 * width in x-axis units.
 */
public class BarData {

    private final BarDataSet dataSet;
    private float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
