/*
 * Gathers image helpers: display calls that hand URLs to the Universal Image Loader singleton or
 * ImageLoadUtil, query suffixes that request a sized image from the server, and local bitmap work.
 * File bitmaps are decoded with a reduced sample size, passed through a quality-100 JPEG round
 * trip, and kept in a memory cache keyed by path. Other helpers save a low-quality JPEG to a fixed
 * folder or mask a bitmap to rounded corners or a circle.
 */
package com.tormevex.etool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    public static Bitmap lastBitmap = null;

    /**
     * Holds up to an eighth of the heap, dropping the least recently used bitmaps; LruCache rejects
     * null values, so a failed decode throws at put.
     */
    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes are counted in bytes, so the limit is a byte budget; for example, a 64 MB heap
            // allows 8 MB of bitmaps.
            return value.getByteCount();
        }
    };

    public static void displayImage(ImageView imageView, String url) {
        // 当加载好 bitmap 时才添加 bitmap 到imageView 上面
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void displayImageWithListeners(ImageView imageView, String url, ImageLoadingListener listener,
            ImageLoadingProgressListener progress) {
        // A null options argument makes the loader fall back to its default display options.
        ImageLoader.getInstance().displayImage(url, imageView, null, listener, progress);
    }

    public static void displayRounded(ImageView imageView, String url, int corner) {
        // The corner radius is in pixels, and disk caching is on for these images.
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(corner))
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        // One resource covers loading, an empty URI and failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static String withSize60(String url) {
        // Appended with '&', so the URL must already carry a query string.
        return url + "&width=60&height=60";
    }

    public static String withSize100(String url) {
        return url + "&width=100&height=100";
    }

    public static String withSize200(String url) {
        // Unlike the other suffix helpers, only URLs on this host get the size, and null is
        // returned unchanged.
        if (url != null && url.indexOf("imagehost.example") > -1) {
            url = url + "&width=200&height=200";
        }
        return url;
    }

    public static String withSize300(String url) {
        return url + "&width=300&height=300";
    }

    public static String withSize400(String url) {
        return url + "&width=400&height=400";
    }

    public static String withSize700x400(String url) {
        return url + "&width=700&height=400";
    }

    public static String withSize800x1200(String url) {
        return url + "&width=800&height=1200";
    }

    public static Bitmap loadBitmap(String src) {

        Bitmap bitmap = null;

        // The path is the cache key, so a changed file at the same path keeps returning the cached
        // bitmap.
        bitmap = memoryCache.get(src);
        if (bitmap == null) {
            bitmap = decodeScaled(src);
            memoryCache.put(src, bitmap);
        }

        return bitmap;
    }

    /**
     * 根据原始图片原得出缩放后的图片
     */
    @SuppressWarnings("unused")
    private static Bitmap decodeSampled(String src) throws IOException {

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(src)));
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, option);
        in.close();
        // 图片的宽度和高度
        int maxDimention = 1000;// 图像的最大尺寸
        int i = 0;
        // Halves by shifting until both sides fit within 1000; for example, 4000x3000 stops at i =
        // 2 (1000x750), giving inSampleSize 4.
        while (option.outWidth >> i > maxDimention || option.outHeight >> i > maxDimention) {
            i++;
        }

        // The bounds pass consumed the first stream, so the file is opened again for the real
        // decode.
        BufferedInputStream out = new BufferedInputStream(new FileInputStream(new File(src)));
        option.inSampleSize = (int) Math.pow(2.0D, i);
        option.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(out, null, option);
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, option);
        option.inJustDecodeBounds = false;
        int outWidth = option.outWidth;
        int outHeight = option.outHeight;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int width = 800;
        int height = 400;
        int be = 1;
        // Square images scale by their width. For a 4000-wide landscape photo, 4000/800 gives a
        // sample size of 5.
        if (outWidth >= outHeight && outWidth > width) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (option.outWidth / width);
        } else if (outWidth < outHeight && outHeight > height) {
            // 如果高度高的话根据高度固定大小缩放
            be = (option.outHeight / height);
        }
        if (be <= 0)
            be = 1;
        // Portrait example: a 1200x3000 image gives 3000/400 = 7, which the decoder rounds down to
        // a power of two, 4.
        option.inSampleSize = be;
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
        Bitmap bitmap = BitmapFactory.decodeFile(path, option);
        // The decoded bitmap goes through a JPEG round trip before it is returned and cached.
        bitmap = recompressJpeg(bitmap);
        return bitmap;
    }

    private static Bitmap recompressJpeg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps detail, but JPEG has no alpha, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return ImageRequestManager.decodeBitmap(bytes);
    }

    public static Bitmap loadResourceBitmap(Context c, int id) {
        ImageRequestManager.init(c);
        return BitmapFactory.decodeResource(c.getResources(), id);
    }

    public static void displayFromCache(String url, ImageView iv) {
        ImageLoadUtil.load(url, iv);
    }

    public static void displayRound(String url, ImageView iv) {
        ImageLoadUtil.loadRound(url, iv);
    }

    public static void displayCircle(String url, ImageView iv) {
        ImageLoadUtil.loadCircle(url, iv);
    }

    /***
     * 保存一个JPEG图片在更新文件夹中
     */
    public static String saveToUpdateFolder(Bitmap bitmap) {
        String filePath = null;
        if (bitmap != null) {
            {
                // Fixed folder; mkdir creates only the last level, so the parent must already
                // exist.
                File folder = new File("/sdcard/update/");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // Named by the current time in milliseconds with a .jpeg extension.
                String path = "/sdcard/update/" + System.currentTimeMillis() + ".jpeg";
                File file = new File(path);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException ex) {
                        Log.w("imageutils", ex);
                    }
                }
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    // Quality 10 accepts heavy compression artifacts in exchange for small files.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
                    os.flush();
                    os.close();
                    // The path is returned only after the write and close succeed; a null bitmap
                    // or any IOException yields null.
                    filePath = path;
                } catch (IOException ex) {
                    Log.w("imageutils", ex);
                }
            }
        }
        return filePath;
    }

    /***
     * 为该图片加上圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        int pixels = 20;
        return roundCornersWithRadius(bitmap, pixels);
    }

    /**
     * 设置圆角的图片
     */
    public static Bitmap roundCornersWithRadius(Bitmap bitmap, int pixels) {
        // The input first goes through the JPEG round trip, so the pixels drawn are opaque.
        bitmap = recompressJpeg(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
            // where the mask was painted, leaving the corners transparent in the ARGB_8888 output.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        }
        return output;
    }

    /**
     * 切圆
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The shorter side sets the circle's diameter.
        int pixels = w > h ? h : w;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, pixels, pixels);
        // A rounded square whose radius is half its side is a circle. For example, a 300x200 input
        // gets a circle of diameter 200 at the top-left, and the strip right of x=200 stays
        // transparent.
        canvas.drawRoundRect(rectF, pixels / 2, pixels / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole bitmap into the square, so non-square inputs are
        // squashed to fit.
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
}
