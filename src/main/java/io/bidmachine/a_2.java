/*
 * Process-wide fixed thread pool, created on the first a() call with twice the processor count,
 * for example 8 threads on 4 cores; close shuts it down and blocks until queued work finishes.
 */
package io.bidmachine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class a_2 extends ThreadPoolExecutor implements AutoCloseable {
    /**
     * Volatile, so the double-checked lock in a() never hands another thread a pool that is only
     * partly built.
     */
    private static volatile a_2 a;

    public a_2(int poolSize) {
        // Core and maximum sizes match and the queue is unbounded, so extra tasks wait in the
        // queue instead of starting more threads.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public static a_2 a() {
        if (a == null) {
            synchronized (a_2.class) {
                if (a == null) {
                    a = new a_2(Runtime.getRuntime().availableProcessors() * 2);
                }
            }
        }
        return a;
    }

    @Override // java.util.concurrent.ExecutorService, java.lang.AutoCloseable
    public final void close() {
        if ((ExecutorService) this == ForkJoinPool.commonPool() || isTerminated()) {
            return;
        }
        shutdown();
        boolean terminated = false;
        boolean interrupted = false;
        // Wait until terminated; the first interrupt forces shutdownNow and the flag is restored afterwards.
        while (!terminated) {
            try {
                terminated = awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt that was consumed while waiting, so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
