/*
 * A suspend contract that makes a bid token for an app key and completes with a ResultWrapper
 * typed over BidToken and ProviderList.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.ProviderList;
import com.moloco.sdk.internal.ResultWrapper;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BidTokenGenerator {
  @Nullable
  Object createBidToken(@NotNull String appKey, @NotNull Continuation<? super ResultWrapper<BidToken, ProviderList>> continuation);
}
