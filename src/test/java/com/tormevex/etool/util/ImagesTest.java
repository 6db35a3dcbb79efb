/*
 * Checks the image helpers against the URLs GREEN and ORANGE, with TestHost.server() started and a
 * fresh ImageView built in a Robolectric Activity before each test. The tests cover plain, rounded
 * and circular loads into a view, overlapping requests on one view, scaled-down decoding of a
 * large file, batch requests through ImageRequestManager, and the text and byte caches.
 * Asynchronous results are read through shown(), which waits until the view holds a bitmap.
 */
package com.tormevex.etool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tormevex.duoting.TestHost;
import com.tormevex.etool.common.ByteCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives the bitmaps real pixel data, which the decode, size and getPixel
 * checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    private static final String GREEN = "http://listen.example/files/img1.png";
    private static final String ORANGE = "http://listen.example/files/img2.png";

    private ImageView view;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageView(activity);
    }

    private Bitmap shown() {
        TestHost.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aServerImageReachesItsViewAndIsShapedWhereAsked() {
        ImageLoadUtil.load(GREEN, view);
        Bitmap plain = shown();
        assertEquals(120, plain.getWidth());
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), plain.getPixel(0, 0));

        // Clearing the drawable makes shown() wait for the rounded result rather than return the
        // plain bitmap still in the view.
        view.setImageDrawable(null);
        ImageLoadUtil.loadRound(GREEN, view);
        Bitmap round = shown();
        // Rounding makes corner (0, 0) fully transparent, while (60, 45) inside the image keeps
        // the image colour.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), round.getPixel(60, 45));

        ImageLoadUtil.loadCircle(GREEN, view);
        Bitmap circle = shown();
        // The circle fills the square on the shorter side; beyond it the bitmap stays clear.
        assertEquals(0, Color.alpha(circle.getPixel(110, 45)));
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), circle.getPixel(45, 45));
    }

    @Test
    public void onlyTheLatestRequestForAViewIsApplied() throws Exception {
        // GREEN is requested first and ORANGE second for the same view; only ORANGE's colour may
        // end up shown, whichever answer arrives last.
        ImageLoadUtil.load(GREEN, view);
        ImageLoadUtil.load(ORANGE, view);
        shown();
        // Give the older request time to come back too.
        Thread.sleep(300);
        // The sleep and this extra wait give the older GREEN answer time to land, so the pixel
        // check shows that it was dropped.
        TestHost.waitFor(() -> true);
        assertEquals(Color.rgb(0xFB, 0x8C, 0x00), ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));

        // A null url leaves the view empty, whatever an earlier request brings back.
        ImageLoadUtil.loadRound(GREEN, view);
        ImageLoadUtil.loadRound(null, view);
        Thread.sleep(300);
        TestHost.waitFor(() -> true);
        assertNull(view.getDrawable());
    }

    @Test
    public void aLargeSquareImageIsDecodedScaledDown() throws Exception {
        // A 1600 by 1600 PNG comes back from loadBitmap 800 wide, half size, so large files are
        // decoded scaled down.
        File square = File.createTempFile("square", ".png");
        try {
            FileOutputStream out = new FileOutputStream(square);
            Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            assertEquals(800, ImageUtils.loadBitmap(square.getPath()).getWidth());
        } finally {
            square.delete();
        }
    }

    @Test
    public void aBatchReportsOnceWhenEmptyAndOnceWhenItFails() throws Exception {
        // Synchronized since the callbacks may add to the list while the test thread polls its
        // size.
        List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        ImageRequestManager.ImageCallback callback = new ImageRequestManager.ImageCallback() {
            @Override
            public void onImageLoaded(Map bitmapMap) {
                reports.add("loaded " + bitmapMap.size());
            }

            @Override
            public void onImageFailed() {
                reports.add("failed");
            }
        };
        // The empty list should report loaded 0, the two unknown files a single failed for the
        // whole batch, and GREEN with ORANGE loaded 2.
        ImageRequestManager.requestImages(new ArrayList(), callback);
        ImageRequestManager.requestImages(Arrays.asList("http://listen.example/files/none1.png",
                "http://listen.example/files/none2.png"), callback);
        ImageRequestManager.requestImages(Arrays.asList(GREEN, ORANGE), callback);
        TestHost.waitFor(() -> reports.size() >= 3);
        // After three reports, the sleep and the second wait leave room for a stray extra one; a
        // count of exactly 3 shows that each batch reports once, in any order.
        Thread.sleep(300);
        TestHost.waitFor(() -> true);
        assertEquals(3, reports.size());
        assertTrue(reports.containsAll(Arrays.asList("loaded 0", "failed", "loaded 2")));
    }

    @Test
    public void cachesGiveBackWhatTheyKeptAndEmptyTextForAMissingKey() {
        // TextCache is given a Context before use; a missing key reads back as an empty string
        // from TextCache but as null from ByteCache.
        TextCache.init(view.getContext());
        TextCache.save("greeting", "你好, listener");
        assertEquals("你好, listener", TextCache.load("greeting"));
        assertEquals("", TextCache.load("never saved"));
        ByteCache.put("bytes", new byte[] {1, 2, 3});
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, ByteCache.get("bytes")));
        assertNull(ByteCache.get("never put"));
    }
}
