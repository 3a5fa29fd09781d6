package com.welnemex.sdk;

import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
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

    /** Records what a callback got. */
    public static class Result<T> implements ISDK.Callback<T> {
        public T success;
        public ErrorInfo error;
        public boolean cancelled;

        @Override
        public void onSuccess(T result) {
            success = result;
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            error = errorInfo;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        public boolean done() {
            return success != null || error != null || cancelled;
        }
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
