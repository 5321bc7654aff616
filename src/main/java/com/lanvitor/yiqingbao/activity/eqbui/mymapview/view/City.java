/*
 * Holds one map region's name, outline Path, hit-test Region and fill colour, which SvgUtil sets
 * up, ColorChangeHelp recolours and the map views draw and hit-test.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

/**
 * One region of a map: its name, outline, the area used to find taps on it, and its colour.
 */
public class City {
    private String name;
    private Path path;
    private Region region;
    private int color;

    public City(Context context, String color) {
        // The string must be in a form Color.parseColor accepts, such as "#b5baa4"; otherwise the
        // constructor throws.
        this.color = Color.parseColor(color);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Whether the point, in map coordinates, lies inside this region. */
    public boolean isTouch(int x, int y) {
        // Until setRegion is called, no point counts as inside.
        return region != null && region.contains(x, y);
    }

    /** Fills the outline in its colour, then strokes its border. */
    public void draw(Canvas canvas, Paint paint) {
        // Style and colour are set again on every call because the previous region's draw left the
        // shared Paint at STROKE and white; the stroke width is whatever the paint already holds.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }
}
