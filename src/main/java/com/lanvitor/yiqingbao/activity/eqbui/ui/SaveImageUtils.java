/*
 * In the background, it writes the first bitmap argument as a PNG named by the current time and
 * returns a message. On the main thread, it then turns off the view's drawing cache and shows that
 * message.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture shown on the screen into the public Pictures folder off the main thread, makes
 * it known to the gallery and tells the result.
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {
    private final Context context;
    private final ImageView imageView;

    public SaveImageUtils(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            // The mkdirs result is ignored; if the folder can't be made, opening the stream throws
            // and the failure text is returned.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                params[0].compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // finally closes the stream even when compress throws.
                out.close();
            }
            // The media scanner broadcast makes the new file show up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return "图片已保存至" + file.getAbsolutePath();
        } catch (Exception e) {
            return "保存失败";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The drawing cache was only turned on for this copy.
        imageView.setDrawingCacheEnabled(false);
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
