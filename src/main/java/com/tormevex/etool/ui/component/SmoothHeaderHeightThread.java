/*
 * Animates a StickyLayout header off the UI thread: each frame it computes the next height, posts
 * that change to the layout so it runs on the UI thread, then sleeps about one frame. An interrupt
 * ends the run at the last posted height, and a frameCount of 0 posts nothing.
 */
package com.tormevex.etool.ui.component;

/**
 * Moves a StickyLayout's header from one height to another, one step per frame on the UI thread,
 * ending exactly at the target.
 */
class SmoothHeaderHeightThread extends Thread {
    /**
     * Integer division gives 33 ms per frame, which is about 30 frames a second.
     */
    private static final long FRAME_MILLIS = 1000 / 30;

    private final StickyLayout layout;
    private final int frameCount;
    private final int to;
    private final int from;
    private final float step;
    private final boolean modifyOriginHeight;

    SmoothHeaderHeightThread(StickyLayout layout, String name, int frameCount, int to, int from,
                             float step, boolean modifyOriginHeight) {
        super(name);
        this.layout = layout;
        this.frameCount = frameCount;
        this.to = to;
        this.from = from;
        this.step = step;
        this.modifyOriginHeight = modifyOriginHeight;
    }

    @Override
    public void run() {
        for (int i = 1; i <= frameCount; i++) {
            // The last frame uses to itself so rounding can't leave the header short. For example,
            // from 0 to 100 over 3 frames with step 33.3 gives 33, 66, 100.
            final int height = i == frameCount ? to : (int) (from + step * i);
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setHeaderHeightAndOriginal(height, modifyOriginHeight);
                }
            });
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
