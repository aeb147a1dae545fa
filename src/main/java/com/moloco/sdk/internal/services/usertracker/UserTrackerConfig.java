/*
 * Implements Config with a stateless generate method that returns whatever a helper call produces
 * from a fixed string literal.
 */
package com.moloco.sdk.internal.services.usertracker;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class UserTrackerConfig implements Config {
    public static final int $stable = 0;

    @NotNull
    @Override
    public String generate() {
        return androidx.media3.common.f_2.b("toString(...)");
    }
}
