/*
 * Copies an asset file of the same name into the pdf folder under external storage, and the work
 * is done in the constructor itself.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把 assets 中的图片（公章、二维码）复制到 PDF 目录，生成文书时使用
 */
public class WriteToSD {
    public WriteToSD(Context context, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + "/eqb/pdf/", fileName);
        // An existing file is kept as it is, so the asset is copied only once.
        if (file.exists()) {
            return;
        }
        try {
            // Creates the folders on the way to the file.
            file.getParentFile().mkdirs();
            InputStream in = context.getAssets().open(fileName);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Errors are only printed; the constructor still returns normally.
            e.printStackTrace();
        }
    }
}
