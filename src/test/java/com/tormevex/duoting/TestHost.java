package com.tormevex.duoting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.stub.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stub server, and waiting for work that other threads post back.
 */
public final class TestHost {
    private static StubServer server;

    private TestHost() {
    }

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
        server.down = false;
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
