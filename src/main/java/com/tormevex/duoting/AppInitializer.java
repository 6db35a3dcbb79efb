package com.tormevex.duoting;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what the app's helpers need before the first screen uses them.
 */
public class AppInitializer {

    /**
     * Runs once at startup, before any screen shows a remote image, because the shared loader
     * refuses to display until it is initialised.
     */
    public static void init(Context context) {
        // ImageUtils shows every remote image through the shared image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
