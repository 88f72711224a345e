/*
 * Checks that SleepUtils.waitEndThreads returns when the waiting thread is already interrupted,
 * even though the future never completes, and that it leaves the interrupt flag set.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class SleepUtilsTest {

    @Test
    void interruptEndsTheWait() {
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            Thread.currentThread().interrupt();
            SleepUtils.waitEndThreads(List.<Future<Object>>of(new CompletableFuture<>()));
            assertTrue(Thread.interrupted());
        });
    }
}
