package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's value formatter, which the build cannot fetch: turns an axis
 * value into its label.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
