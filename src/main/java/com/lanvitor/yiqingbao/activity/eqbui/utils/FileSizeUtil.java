/*
 * Sums file lengths recursively, then divides by 1024 once per step above bytes: sizeType 3 turns
 * 3145728 bytes into 3.0.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.io.File;

/**
 * 文件或文件夹大小；sizeType 1：B，2：KB，3：MB，4：GB
 */
public class FileSizeUtil {

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = getSize(new File(filePath));
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a folder it can't read, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
