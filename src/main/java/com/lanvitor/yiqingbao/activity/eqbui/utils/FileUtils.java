/*
 * Tells whether a path exists, as a file or a folder.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.io.File;

/**
 * 文件
 */
public class FileUtils {

    public static boolean IsFileExists(String path) {
        return new File(path).exists();
    }
}
