/*
 * Suspend delays for initialization: waitFor takes a delay in milliseconds, and scheduleRetry
 * takes an InitError and an attempt count. Both complete with Unit.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitDelayer {
    @Nullable
    Object waitFor(long delayMillis, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object scheduleRetry(@NotNull InitError error, long attempt, @NotNull Continuation<? super Unit> continuation);
}
