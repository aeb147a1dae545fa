/*
 * A no-argument function object that, on each invoke, returns the current config from the given
 * component's ads module config holder, without caching it.
 */
package com.lorrafen.ads;

import kotlin.jvm.functions.Function0;

public final class AdsConfigProvider implements Function0 {
    public final AdsComponent appComponent;

    public AdsConfigProvider(AdsComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object invoke() {
        return appComponent.getAdsModule().configHolder.getConfig();
    }
}
