/*
 * Deletes the file at a path; returns false when the file is absent or cannot be deleted.
 */
package com.util;

import java.io.File;

/**
 * 图片文件
 */
public class ImageUtil {

    public static boolean deleteImg(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
