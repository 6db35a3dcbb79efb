/*
 * Loads images in batches. init prepares ByteCache. requestImages passes a list of URLs to a
 * BitmapBatchLoader at the default size and forwards its single success or failure to the caller's
 * callback. The two decodeBitmap overloads turn raw bytes into a Bitmap, either at full size or
 * reduced.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormevex.etool.common.ByteCache;

import java.util.List;
import java.util.Map;

/**
 * Fetches images through ByteCache and decodes them, reporting on the main thread.
 */
public class ImageRequestManager {
    /**
     * This is the minimum side length, in pixels, that batch decodes reduce images toward.
     */
    private static final int DEFAULT_SIZE = 800;

    public interface ImageCallback {
        void onImageLoaded(Map bitmapMap);

        void onImageFailed();
    }

    public static void init(Context context) {
        ByteCache.init(context);
    }

    public static void requestImages(List urls, final ImageCallback callback) {
        new BitmapBatchLoader(urls, new BatchLoader.Callback() {
            @Override
            public void onLoaded(Map results) {
                callback.onImageLoaded(results);
            }

            @Override
            public void onFailure() {
                callback.onImageFailed();
            }
        }, DEFAULT_SIZE).start();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes at the largest power-of-two reduction that keeps both sides at least size pixels.
     */
    public static Bitmap decodeBitmap(byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // For example, a 4000×3000 image with size 800: sample 1 passes because halving gives
        // 2000×1500, so sample becomes 2. At sample 2, halving again would give 750 in height,
        // which is below 800, so sample stays 2. Undecodable data leaves sample at 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        // The same options object is reused, so the bounds-only flag must be cleared or the second
        // call would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
