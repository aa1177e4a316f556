package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's highlight, which the build cannot fetch: the selected entry's x
 * value and data set, and where the chart last drew it, in pixels.
 */
public class Highlight {

    private final float x;
    private final int dataSetIndex;
    private float drawX;
    private float drawY;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    public void setDraw(float x, float y) {
        this.drawX = x;
        this.drawY = y;
    }
}
