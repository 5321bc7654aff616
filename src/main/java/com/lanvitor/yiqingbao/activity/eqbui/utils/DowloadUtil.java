/*
 * Downloads a URL into a file in a folder over a blocking connection, advancing a ProgressDialog
 * by bytes read; it must run off the main thread, since Android rejects network work there, and
 * any failure is thrown to the caller.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器下载文件，进度显示在对话框中
 */
public class DowloadUtil {

    public static File getFileFromServer(String path, File dir, String name, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        // The maximum is the byte length the server reports, so progress counts bytes.
        pd.setMax(conn.getContentLength());
        dir.mkdirs();
        File file = new File(dir, name);
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            pd.setProgress(total);
        }
        fos.close();
        is.close();
        return file;
    }
}
