package com.calrolin.innovus.sParking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** The replacement server, started once in-process, and the app pointed at it. */
final class Backend {
    static final ReplacementServer SERVER = ReplacementServer.start(0);

    static {
        System.setProperty("sparking.server", SERVER.url());
    }

    private Backend() {
    }

    static ReplacementServer server() {
        return SERVER;
    }

    /** Runs the main looper until the condition holds: replies arrive from background threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
