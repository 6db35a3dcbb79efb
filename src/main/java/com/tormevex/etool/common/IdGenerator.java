package com.tormevex.etool.common;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    /**
     * The counter starts at 0, so the first id is 1, and ids start over with each process.
     */
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * Distinct for every call within the process.
     */
    public static long generateUniqueId() {
        return lastId.incrementAndGet();
    }
}
