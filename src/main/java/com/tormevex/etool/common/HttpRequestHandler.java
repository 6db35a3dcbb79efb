package com.tormevex.etool.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands an answer that arrived on a worker thread to its callback on the main thread.
 */
public class HttpRequestHandler extends Handler {

    public interface Callback {
        void onComplete(String url, HttpResult res);
    }

    private final Callback callback;

    public HttpRequestHandler(Callback callback) {
        // The handler is bound to the main looper, so it delivers there even when built on a
        // worker thread.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    /**
     * This can be called from any thread, and callbacks run later on the main thread in the order
     * they were posted.
     */
    public void complete(final String url, final HttpResult res) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(url, res);
            }
        });
    }
}
