/*
 * A suspend contract that requests a bid from a URL and completes with a ResultWrapper holding an
 * OrtbBidResponse or an OrtbError.
 */
package com.moloco.sdk.internal.ortb;

import com.moloco.sdk.internal.ortb.model.OrtbBidResponse;
import com.moloco.sdk.internal.ResultWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface OrtbBidRequester {
    @Nullable
    Object requestBid(@NotNull String url, @NotNull Continuation<? super ResultWrapper<OrtbBidResponse, OrtbError>> continuation);
}
