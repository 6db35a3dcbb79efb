/*
 * Maps a non-null string key to one of sixteen fixed ARGB colors by hash, so the same key always
 * gets the same color.
 */
package com.tormevex.etool.util;

public class ColorPalette {

    public static int[] colors = {0xff330099, 0xff3300cc, 0xff99ff00, 0xff009933, 0xff00bb9c, 0xff663333, 0xff660000, 0xff660033,
            0xffff0000, 0xff330033, 0xff660066, 0xff990099, 0xff333366, 0xff000099, 0xff0000ff, 0xff0066cc};

    public static int colorFor(String key) {
        int keyHash = Math.abs(key.hashCode());
        return colors[keyHash % colors.length];
    }
}
