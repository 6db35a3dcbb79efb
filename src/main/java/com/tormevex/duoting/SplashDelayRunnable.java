/*
 * Blocks its thread for one second, then sends an empty message to the main activity's handler,
 * which moves on to the home screen.
 */
package com.tormevex.duoting;

class SplashDelayRunnable implements Runnable {
    final MainActivity activity;

    SplashDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        int delayMillisecond = 1000;
        try {
            Thread.sleep(delayMillisecond);
        } catch (InterruptedException ex) {
        }
        // An interrupt only cuts the wait short; the message is still sent.
        activity.handler.sendMessage(activity.handler.obtainMessage());
    }
}
