/*
 * Stores strings in ByteCache as bytes in the platform default charset and reads them back; a
 * missing entry loads as the empty string.
 */
package com.tormevex.etool.util;

import android.content.Context;

import com.tormevex.etool.common.ByteCache;

public class TextCache {
    public static void init(Context context) {
        ByteCache.init(context);
    }

    public static void save(String key, String text) {
        byte[] data = text.getBytes();
        ByteCache.put(key, data);
    }

    public static String load(String key) {
        byte[] data = ByteCache.get(key);
        if (data == null) {
            return "";
        }
        return new String(data);
    }
}
