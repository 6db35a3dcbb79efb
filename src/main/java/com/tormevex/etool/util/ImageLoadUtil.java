/*
 * Loads images asynchronously into ImageViews through ImageRequestManager, and drops results that
 * arrive after a newer request for the same view. Each request gets an id from IdGenerator, stored
 * in a static WeakHashMap keyed by the view. The callback holds only a weak reference to the view
 * and its own id, and sets the bitmap only while the map still holds that id. loadWithStyle also
 * clears the view and its id first, and lets its callback round the corners or crop to a circle.
 * Both entry points call ImageRequestManager.init with the view's context before requesting.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tormevex.etool.common.IdGenerator;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoadUtil {
    /** Tracks active load requests per ImageView. */
    private static final WeakHashMap<ImageView, Long> loadIds = new WeakHashMap<>();

    private ImageLoadUtil() {}

    /**
     * Loads an image into the given ImageView with the image at the URL.
     */
    public static void load(String url, ImageView view) {
        if (view == null) {
            AppLog.debug("Attempted to load an image into a null ImageView");
            return;
        }

        ImageRequestManager.init(view.getContext());

        if (url != null) {
            long loadId = IdGenerator.generateUniqueId();
            // Overwrites any earlier id for this view, so a slower earlier request is ignored.
            // Example: request A gets id 1 and request B gets id 2; if A finishes after B, the map
            // holds 2 and A's bitmap is dropped.
            loadIds.put(view, loadId);
            ImageRequestManager.requestImages(Arrays.asList(url), new PlainLoadCallback(url, view, loadId));
        }
    }

    public static void loadWithStyle(String url, ImageView view, String style) {
        if (view == null) {
            AppLog.debug("Attempted to load an image into a null ImageView");
            return;
        }

        ImageRequestManager.init(view.getContext());
        // Clearing first keeps the old image from showing while the new one loads; a null url
        // leaves the view empty, and no earlier request for it may fill it.
        view.setImageDrawable(null);
        loadIds.remove(view);

        if (url != null) {
            long loadId = IdGenerator.generateUniqueId();
            loadIds.put(view, loadId);
            ImageRequestManager.requestImages(Arrays.asList(url), new ShapedLoadCallback(url, view, loadId, style));
        }
    }

    public static void loadCircle(String url, ImageView view) {
        loadWithStyle(url, view, "circle");
    }

    public static void loadRound(String url, ImageView view) {
        loadWithStyle(url, view, "round");
    }

    /**
     * Package-visible hook that marks a view with a request id, so callbacks carrying any other id
     * ignore their results.
     */
    static void setLoadId(ImageView view, long loadId) {
        loadIds.put(view, loadId);
    }

    private static class PlainLoadCallback implements ImageRequestManager.ImageCallback {

        /**
         * A weak reference keeps a pending request from holding the view in memory; once it is
         * cleared, the callback does nothing.
         */
        private final WeakReference<ImageView> viewRef;
        private final String url;
        private final long loadId;

        PlainLoadCallback(String url, ImageView view, long loadId) {
            this.url = url;
            this.viewRef = new WeakReference<>(view);
            this.loadId = loadId;
        }

        @Override
        public void onImageLoaded(Map bitmapMap) {
            ImageView view = viewRef.get();
            // Returns without touching the view when the view was collected, no map was delivered,
            // or the map has no entry for this url.
            if (view == null ||
                bitmapMap == null ||
                !bitmapMap.containsKey(url)) {
                return;
            }

            // Only apply the result if this is still the latest request for the view
            Long thisLoadId = loadIds.get(view);
            // thisLoadId is null after loadWithStyle removed the entry for a null url, so nothing
            // is set in that case.
            if (thisLoadId != null && loadId == thisLoadId) {
                view.setImageBitmap((Bitmap) bitmapMap.get(url));
            }

        }

        @Override
        public void onImageFailed() {
            // Only logs, so the view keeps whatever it was showing.
            AppLog.debug("Failed to load image for ImageView");
        }

    }

    private static class ShapedLoadCallback implements ImageRequestManager.ImageCallback {
        private final WeakReference<ImageView> viewRef;
        private final String url;
        private final long loadId;
        private String style;

        ShapedLoadCallback(String url, ImageView view, long loadId, String style) {
            this.url = url;
            this.viewRef = new WeakReference<>(view);
            this.loadId = loadId;
            this.style = style;
        }

        @Override
        public void onImageLoaded(Map bitmapMap) {
            ImageView view = viewRef.get();
            if (view == null ||
                    bitmapMap == null ||
                    !bitmapMap.containsKey(url)) {
                return;
            }

            // Only apply the result if this is still the latest request for the view
            Long thisLoadId = loadIds.get(view);
            if (thisLoadId != null && loadId == thisLoadId) {
                // The style strings match those passed by loadRound and loadCircle. Any other
                // value, null included, sets the bitmap unchanged. Rounding uses a fixed radius of
                // 5.
                if ("round".equals(style)) {
                    view.setImageBitmap(ImageUtils.roundCornersWithRadius((Bitmap) bitmapMap.get(url), 5));
                } else if ("circle".equals(style)) {
                    view.setImageBitmap(ImageUtils.cropToCircle((Bitmap) bitmapMap.get(url)));
                } else {
                    view.setImageBitmap((Bitmap) bitmapMap.get(url));
                }
            }

        }

        @Override
        public void onImageFailed() {
            AppLog.debug("Failed to load image for ImageView");
        }
    }
}
