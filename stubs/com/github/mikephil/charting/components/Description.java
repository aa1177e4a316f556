package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description, which the build cannot fetch. The stand-in
 * chart draws no description; it only keeps whether one is enabled.
 */
public class Description extends ComponentBase {
}
