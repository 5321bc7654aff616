/*
 * Copies a file while XOR-ing every byte with one constant, so running it again restores the
 * input; cryption and decryption are the same operation. IO errors are printed and swallowed, so
 * callers can't tell a failure.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件加密、解密（逐字节异或，两次即还原）
 */
public class Encryptor {
    private static final int KEY = 0x5A;

    public static void cryption(String src, String dest) {
        xor(src, dest);
    }

    public static void decryption(String src, String dest) {
        xor(src, dest);
    }

    private static void xor(String src, String dest) {
        try {
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(dest);
            int b;
            while ((b = in.read()) > -1) {
                out.write(b ^ KEY);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
