/*
 * Declares read and clear operations on a stored tracker string, each taking a continuation and
 * returning a nullable result object.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserTrackerSource {
    @Nullable Object clear(@NotNull my.e_2<? super Unit> continuation);

    @Nullable Object read(@NotNull my.e_2<? super String> continuation);
}
