/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to value formatters. */
public class ViewPortHandler {
    public float width, height;
}
