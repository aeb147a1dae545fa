/*
 * A contract for SDK initialization as a suspend call. It takes an app key, optional mediation
 * info and a metrics recorder, and completes with a ResultWrapper of SDKInitResponse or InitError.
 * The interface and its Companion each expose a timeoutMillis of 3000.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.internal.ResultWrapper;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SdkInitializer {
    /**
     * Interface fields are implicitly static final. This value and Companion.timeoutMillis are
     * both 3000 and are kept apart, so changing one leaves the other as it was.
     */
    long timeoutMillis = 3000;
    @NotNull
    Companion companion = Companion.instance;

    final class Companion {
        public static final long timeoutMillis = 3000;
        /**
         * Single Companion instance, exposed through the interface's companion field.
         */
        public static final Companion instance = new Companion();
    }

    @Nullable
    Object initialize(@NotNull String appKey, @Nullable MediationInfo mediationInfo, @NotNull MetricsRecorder metricsRecorder, @NotNull Continuation<? super ResultWrapper<Init.SDKInitResponse, InitError>> continuation);
}
