/*
 * Returns the CRC32 of a string's bytes as lowercase hex.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.util.zip.CRC32;

/**
 * CRC32 校验值，用于生成文件名
 */
public class CRC32Util {

    public static String mkCrc(String str) {
        CRC32 crc32 = new CRC32();
        crc32.update(str.getBytes());
        // No zero padding: a value of 0xABCD gives "abcd", so the length varies up to 8.
        return Long.toHexString(crc32.getValue());
    }
}
