/*
 * Captures the overlay composable from OverlayComposables.Lambdas once, at class initialization,
 * and getOverlay always returns that same instance.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

public final class NativeAdOverlayComposable {
    /**
     * Takes the BoxScope receiver, a Boolean, a Unit callback, and the Composer and Integer that
     * every compiled Compose function takes.
     */
    @NotNull
    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> overlay = OverlayComposables.Lambdas.getOverlay();

    @NotNull
    public static final Function5<BoxScope, Boolean, Function0<Unit>, Composer, Integer, Unit> getOverlay() {
        return overlay;
    }
}
