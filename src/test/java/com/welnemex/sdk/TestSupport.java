package com.welnemex.sdk;

import com.welnemex.stub.server.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: the backend stand-in, and waiting for replies that RequestControl hands
 * to the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in on 127.0.0.1:18765 (once per process). */
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Idles the main looper and sleeps a few ms until the condition holds; fails after 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
