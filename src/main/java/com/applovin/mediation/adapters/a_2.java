/*
 * Kotlin one-argument function that casts its input to Integer and passes it to
 * InterstitialListener.a.
 */
package com.applovin.mediation.adapters;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return AmazonAdMarketplaceMediationAdapter.InterstitialListener.a((Integer) value);
    }
}
