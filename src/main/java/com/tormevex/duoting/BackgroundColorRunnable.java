/*
 * Paints the main activity's container white and swallows any exception, including the one raised
 * when the container is null.
 */
package com.tormevex.duoting;

import android.graphics.Color;

class BackgroundColorRunnable implements Runnable {
    final MainActivity activity;

    BackgroundColorRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            activity.container.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
        }
    }
}
