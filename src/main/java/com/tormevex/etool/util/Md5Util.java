/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 upper-case hex characters, or null
 * if any exception occurs.
 */
package com.tormevex.etool.util;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it. A null s throws inside the try and yields null.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two characters, high nibble first. Example: byte 0xA7 (-89)
                // widens to the int 0xFFFFFFA7; >>> 4 then & 0xf gives 10, so 'A', and the low
                // nibble gives '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
