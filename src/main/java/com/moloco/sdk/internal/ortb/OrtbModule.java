/*
 * Exposes the bid requester through a Kotlin lazy value that is computed on first access and
 * reused afterward; getBidService and getLazyBidService both read it.
 */
package com.moloco.sdk.internal.ortb;

import androidx.room.n;

import com.moloco.sdk.internal.HttpClientHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class OrtbModule {
    @NotNull
    public static final Lazy bidServiceLazy = LazyKt.lazy(new n(1));

    @NotNull
    public static final OrtbBidRequester getBidService() {
        return getLazyBidService();
    }

    /**
     * Builds a new BidServiceImpl over HttpClientHolder's client on each call, without going
     * through the cached lazy value.
     */
    public static final BidServiceImpl createBidService() {
        return new BidServiceImpl(HttpClientHolder.getHttpClient());
    }

    public static final OrtbBidRequester getLazyBidService() {
        return (OrtbBidRequester) bidServiceLazy.getValue();
    }
}
