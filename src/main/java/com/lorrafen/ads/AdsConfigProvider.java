package com.lorrafen.ads;

import functions.ValueSupplier;

/**
 * Supplies the current ads config from the ads module each time it is invoked.
 */
public final class AdsConfigProvider implements ValueSupplier {
    public final AdsComponent appComponent;

    public AdsConfigProvider(AdsComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object invoke() {
        return appComponent.getAdsModule().configHolder.getConfig();
    }
}
