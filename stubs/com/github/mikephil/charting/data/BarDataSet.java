package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's bar data set, which the build cannot fetch: a labelled list of
 * bars with their colours and the y axis they are drawn against.
 */
public class BarDataSet {

    private final String label;
    private List<BarEntry> values;
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.BLACK;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public BarDataSet(List<BarEntry> values, String label) {
        this.label = label;
        setValues(values);
    }

    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
    }

    public List<BarEntry> getValues() {
        return Collections.unmodifiableList(values);
    }

    /**
     * The highest y value, or 0 when the set is empty.
     */
    public float getYMax() {
        if (values.isEmpty()) {
            return 0f;
        }
        float max = -Float.MAX_VALUE;
        for (BarEntry entry : values) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }
}
