/*
 * Kotlin one-argument function that casts its input to Integer and passes it to
 * RewardedAdListener.a.
 */
package com.applovin.mediation.adapters;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return AmazonAdMarketplaceMediationAdapter.RewardedAdListener.a((Integer) value);
    }
}
