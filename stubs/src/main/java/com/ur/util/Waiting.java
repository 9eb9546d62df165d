/*
 * Checks the condition before each pause until it holds or the deadline passes; default pauses are
 * 100 ms, or the whole wait if shorter.
 */
package com.ur.util;

import java.util.concurrent.TimeUnit;

/** Stand-in of the host's wait utility: polls a condition until it holds or the time runs out. */
public final class Waiting {
    private static final long DEFAULT_INTERVAL_MILLIS = 100;

    public interface ItHappens {
        boolean itHappened();
    }

    private Waiting() {
    }

    public static boolean until(ItHappens condition, long time, TimeUnit unit) {
        return poll(condition, unit.toMillis(time), Math.min(DEFAULT_INTERVAL_MILLIS, Math.max(1, unit.toMillis(time))));
    }

    public static boolean until(ItHappens condition, long time, long interval, TimeUnit unit) {
        return poll(condition, unit.toMillis(time), Math.max(1, unit.toMillis(interval)));
    }

    public static void pause(long time, TimeUnit unit) {
        try {
            unit.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean poll(ItHappens condition, long millis, long intervalMillis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            if (condition.itHappened()) {
                return true;
            }
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            pause(intervalMillis, TimeUnit.MILLISECONDS);
        }
    }
}
