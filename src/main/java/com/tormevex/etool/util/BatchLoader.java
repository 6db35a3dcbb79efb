package com.tormevex.etool.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads a batch of paths and reports once, with every result, or once on failure.
 */
abstract class BatchLoader {

    interface Callback {
        void onLoaded(Map results);

        void onFailure();
    }

    final Callback callback;
    /**
     * A plain HashMap, not synchronized, unlike the atomic counters below.
     */
    final Map results = new HashMap();
    final AtomicBoolean finished = new AtomicBoolean(false);
    final AtomicInteger loadedCount = new AtomicInteger(0);
    final int total;

    BatchLoader(List paths, Callback callback) {
        this.callback = callback;
        // Only the path count is kept; an empty list gives total 0.
        this.total = paths.size();
    }

    abstract void start();
}
