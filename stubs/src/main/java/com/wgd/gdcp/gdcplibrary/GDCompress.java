// Stand-in for GDCompress (com.wgd.gdcp.gdcplibrary), which no registry serves: on a worker thread the
// image at srcPath is scaled to at most 1600 px a side and written to destPath as JPEG; the listener hears
// the outcome on that thread.
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class GDCompress {

    private static final int MAX_SIDE = 1600;

    public GDCompress(Context context, final String srcPath, final String destPath, final GDCompressImageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                if (bitmap == null) {
                    listener.OnError(1, "not an image: " + srcPath);
                    return;
                }
                try (OutputStream out = new FileOutputStream(destPath)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (Exception e) {
                    listener.OnError(2, e.getMessage());
                    return;
                }
                listener.OnSuccess(destPath);
            }
        }).start();
    }
}
