/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour sets for data sets (this stand-in's own palettes). */
public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(220, 60, 60), Color.rgb(240, 150, 40), Color.rgb(230, 210, 50), Color.rgb(70, 170, 90), Color.rgb(50, 120, 200)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 230, 225), Color.rgb(140, 200, 190), Color.rgb(90, 160, 160), Color.rgb(60, 120, 130), Color.rgb(40, 80, 100)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(90, 110, 160), Color.rgb(190, 140, 100), Color.rgb(200, 170, 80), Color.rgb(110, 160, 120), Color.rgb(180, 110, 140)};
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 250, 160), Color.rgb(250, 240, 150), Color.rgb(250, 200, 140), Color.rgb(160, 220, 250), Color.rgb(250, 150, 160)};

    /**
     * Gives rgb(50, 180, 230), not the rgb(51, 181, 229) that MPAndroidChart returns.
     */
    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
