// Stand-in for DefaultAlbumLoader of Album 1.x (com.yanzhenjie.album.task): the served Album (2.x) no
// longer has it. It shows an image file in a view, decoded at about the requested size.
package com.yanzhenjie.album.task;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class DefaultAlbumLoader {

    private static final DefaultAlbumLoader INSTANCE = new DefaultAlbumLoader();

    public static DefaultAlbumLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
