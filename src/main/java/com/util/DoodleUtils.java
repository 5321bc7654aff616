/*
 * Turns a view, even one never shown on screen, into a PNG file on external storage. layoutView
 * gives the view a fixed size, then viewSaveToImage paints it over white, writes it to the doodle
 * folder and returns the file's path, or null when writing fails.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把未显示的视图排版并保存为图片，供画图板编辑
 */
public class DoodleUtils {

    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Needs a view that has already been laid out, as layoutView leaves it, because a 0 width or
     * height makes createBitmap throw. On any IOException, including a folder that mkdirs could
     * not create, the partial file is deleted and null is returned.
     */
    public static String viewSaveToImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes in first, so parts the view leaves transparent come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory(), "eqb/doodle");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
