/*
 * Base view that draws a list of City regions fitted to its size. Each draw unions the outlines'
 * bounds, scales them uniformly so the whole map fits, and moves the map's top-left corner to the
 * view's origin. scale and bounds are left set afterwards so subclasses such as MyMapView can map
 * touches back.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the regions of a map, scaled to fit the view.
 */
public class henan extends View {
    protected List<City> cities = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float scale = 1f;
    protected final RectF bounds = new RectF();

    public henan(Context context) {
        this(context, null);
    }

    public henan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With an empty list nothing is drawn, and scale and bounds keep the values from the last
        // draw.
        if (cities.isEmpty()) {
            return;
        }
        bounds.setEmpty();
        RectF r = new RectF();
        for (City city : cities) {
            city.getPath().computeBounds(r, true);
            bounds.union(r);
        }
        // Example: map bounds of 1000 by 800 in a 500 by 500 view give min(0.5, 0.625) = 0.5, so
        // the map fills the width.
        scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
        canvas.save();
        canvas.scale(scale, scale);
        canvas.translate(-bounds.left, -bounds.top);
        for (City city : cities) {
            city.draw(canvas, paint);
        }
        canvas.restore();
    }
}
