/*
 * Holds the IO coroutine context for this package.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.scheduling.SchedulerLocator;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class BidTokenDispatchers {
    /**
     * Read from SchedulerLocator during class initialization, so its dispatcher provider must be
     * ready before this class is first used.
     */
    @NotNull
    public static final CoroutineContext ioDispatcher = SchedulerLocator.getDispatcherProvider().getIo();

    public static final CoroutineContext getIoDispatcher() {
        return ioDispatcher;
    }
}
