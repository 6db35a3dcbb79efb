/*
 * Any message delivered to this handler, whatever its contents, makes the main activity move on to
 * the home screen.
 */
package com.tormevex.duoting;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.enterHome();
    }
}
