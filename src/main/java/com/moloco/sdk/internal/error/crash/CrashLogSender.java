/*
 * A single suspend operation, flush, that completes with Unit and hands no data back.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashLogSender {
    @Nullable
    Object flush(@NotNull Continuation<? super Unit> continuation);
}
