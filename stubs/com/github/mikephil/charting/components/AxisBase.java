/*
 * Stores the label count as given, where MPAndroidChart clamps it to between 2 and 25.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for MPAndroidChart's axis base, which the build cannot fetch: the label and line
 * settings both axes share.
 */
public abstract class AxisBase extends ComponentBase {

    private float granularity = 1f;
    private int labelCount = 6;
    private boolean drawAxisLine = true;
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
