package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend, which the build cannot fetch. The stand-in chart draws no
 * legend; it only keeps whether one is enabled.
 */
public class Legend extends ComponentBase {
}
