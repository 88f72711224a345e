/*
 * Blocks the current thread for a number of milliseconds, seconds or minutes. It also polls a
 * collection of futures once per second until all are done, logging progress and optionally
 * reporting counts at fixed steps. Each pause catches interruption, logs it and restores the
 * interrupt flag, and that flag in turn ends the polling loop.
 */
package br.com.pelveria.util;

import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * Pause the process
 */
public final class SleepUtils {

    /**
     * Multiplier from seconds to milliseconds as the pauses use it: pauseSeconds(3) sleeps 3 ×
     * 1_000 = 3000 ms.
     */
    public static final long ONE_HUNDRED = 1_000L;

    /**
     * Seconds per minute: pauseMinutes(2) sleeps 2 × 60 × 1_000 = 120000 ms.
     */
    public static final int SIXTY = 60;

    private SleepUtils() { }

    public static void pauseMilliSeconds(int milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException ex) {
            LogUtils.generate(ex);
            // Setting the flag again lets callers, such as the polling loop, see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void pauseSeconds(int segundos) {
        try {
            Thread.sleep(segundos * ONE_HUNDRED);
        } catch (InterruptedException ex) {
            LogUtils.generate(ex);
            Thread.currentThread().interrupt();
        }
    }

    public static void pauseMinutes(int minutos) {
        try {
            Thread.sleep(minutos * SIXTY * ONE_HUNDRED);
        } catch (InterruptedException ex) {
            LogUtils.generate(ex);
            Thread.currentThread().interrupt();
        }
    }

    public static <T> void waitEndThreads(Collection<Future<T>> futures) {
        // Passes no callback and a zero step, so only the progress logs are produced.
        waitEndThreadsNotifyEach(futures, 0L, null);
    }

    /**
     * A step of 1 reports each newly finished count.
     */
    public static <T> void waitEndThreadsNotifyEach(Collection<Future<T>> futures, Consumer<Long> notifyInterval) {
        waitEndThreadsNotifyEach(futures, 1L, notifyInterval);
    }

    public static <T> void waitEndThreadsNotifyEach(Collection<Future<T>> futures, long intervalLog,
            Consumer<Long> notifyInterval) {
        long start = System.currentTimeMillis();
        long before = 0L;
        long actual = 0L;
        long total = futures.size();

        // An interrupt ends the wait early, with the flag still set for the caller.
        while (actual < total && !Thread.currentThread().isInterrupted()) {
            LogUtils.generate("Waiting Process Threads " + actual + "/" + total);
            // Cancelled futures also count as done; the log line above shows the count from the
            // previous round.
            actual = futures.stream().filter(t -> t.isDone() || t.isCancelled()).count();

            // a non-positive interval disables notifications
            while (intervalLog > 0 && actual > before) {
                // before advances in whole steps and can pass actual: with a step of 5 and 7
                // futures done, the callback receives 5 and then 10.
                before += intervalLog;
                if (notifyInterval != null) {
                    notifyInterval.accept(before);
                }
            }

            pauseSeconds(1);
        }

        long end = System.currentTimeMillis();
        long durationMs = end - start;
        double durationSeconds = durationMs / 1000.0;
        // A run shorter than one millisecond would divide by zero, so one second is used instead;
        // e.g. 20 futures over 4.0 s log 5.0 per second.
        double totalPerSecond = total / (durationSeconds == 0 ? 1.0 : durationSeconds);

        LogUtils.generate("Process Threads: [" + actual + "/" + total + "] Seconds: [" + durationSeconds + "] Average: ["
                + totalPerSecond + " per Second]");
    }
}
