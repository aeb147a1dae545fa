package com.moloco.sdk.internal.services.usertracker;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores the user tracking value and allows setting, reading and clearing it.
 */
public interface UserTrackerStore {
    /**
     * Completes with the unit value once the given value is stored; the value is declared
     * non-null.
     */
    @Nullable Object setUserValue(@NotNull String value, @NotNull my.e_2<? super Unit> continuation);

    @Nullable Object clearUserValue(@NotNull my.e_2<? super Unit> continuation);

    /**
     * May complete with null, since the result type allows it.
     */
    @Nullable Object getUserValue(@NotNull my.e_2<? super String> continuation);
}
