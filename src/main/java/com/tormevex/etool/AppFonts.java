package com.tormevex.etool;

import android.graphics.Typeface;

import com.tormevex.duoting.XiaoYouApplication;

/**
 * The text typeface of the list rows, loaded once when the application starts.
 */
public class AppFonts {
    /**
     * This is static, so every row shares one typeface, and a second init call replaces it.
     */
    private static Typeface typeface;

    public static void init(XiaoYouApplication application) {
        typeface = application.getSegoeTypeface();
    }

    /**
     * Null until init has run, in which case rows keep the layout's font.
     */
    public static Typeface getTypeface() {
        return typeface;
    }
}
