package com.priratix.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The Robolectric tests' main thread: runs what the app posts to it while its background (io) work ends. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs what is queued on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** For about this many real milliseconds, runs the main thread's work, its clock moving on (delayed posts too). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
    }

    /** Runs the main thread's work until the condition holds, then once more; fails if it does not within a minute. */
    public static void waitFor(String what, BooleanSupplier condition) {
        await(what, condition, MainLooper::idle);
    }

    /** Like waitFor, the main thread's clock moving on, so that what the app posts with a delay runs too. */
    public static void waitForDelayed(String what, BooleanSupplier condition) {
        await(what, condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    private static void await(String what, BooleanSupplier condition, Runnable step) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            step.run();
            if (condition.getAsBoolean()) {
                idle(); // and what the app posted on the way there
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }
}
