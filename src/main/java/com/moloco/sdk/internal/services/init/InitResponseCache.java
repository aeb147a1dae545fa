/*
 * Keeps an init response. getCachedResponse returns the stored SDKInitResponse, or null, without
 * suspending. fetchInitResponse suspends while getting one for an app key and mediation info, and
 * reset is a suspend call as well.
 */
package com.moloco.sdk.internal.services.init;

import androidx.annotation.VisibleForTesting;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.ResultWrapper;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitResponseCache {
    @Nullable
    Init.SDKInitResponse getCachedResponse();

    @Nullable
    Object fetchInitResponse(@NotNull String appKey, @NotNull MediationInfo mediationInfo, @NotNull Continuation<? super ResultWrapper<Init.SDKInitResponse, InitError>> continuation);

    /**
     * otherwise = 5 is the annotation's NONE level: outside tests this method is meant not to be
     * called at all.
     */
    @Nullable
    @VisibleForTesting(otherwise = 5)
    Object reset(@NotNull Continuation<? super Unit> continuation);
}
