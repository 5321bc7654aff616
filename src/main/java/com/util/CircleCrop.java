/*
 * A Glide bitmap transformation that takes the largest centred square of the source and draws it
 * as an anti-aliased circle on a square ARGB_8888 bitmap, leaving the corners transparent.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCrop extends BitmapTransformation {
    public CircleCrop(Context context) {
        super(context);
    }

    public CircleCrop(BitmapPool pool) {
        super(pool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge, and outWidth and outHeight are ignored. For a 200×100
        // source, size is 100, x is 50 and y is 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A bitmap from the pool is reused when one is available; otherwise a new one is created.
        Bitmap pooled = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = pooled;
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Shifts the shader so that the square's top-left corner maps to the canvas origin. With x
        // = 50 the image moves 50 px left, centring the crop.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // For an odd size such as 101, r is 50.5, so the circle touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return bitmap;
    }

    @Override
    public String getId() {
        // Glide uses this string to tell this transformation apart when caching results.
        return "com.example.glidetest.CircleCrop";
    }

}
