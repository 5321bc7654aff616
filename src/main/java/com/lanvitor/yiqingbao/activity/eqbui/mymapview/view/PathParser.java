/*
 * Passes SVG-style path data to the support library's PathParser and returns the resulting Path
 * for SvgUtil.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.view;

import android.graphics.Path;

/**
 * Turns the pathData of a vector outline into a Path.
 */
public class PathParser {
    public static Path createPathFromPathData(String pathData) {
        return android.support.v4.graphics.PathParser.createPathFromPathData(pathData);
    }
}
