/*
 * Provider whose invoke returns ServiceLocator.BidManagerServices.bidTokenRepository() on every
 * call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderY implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.BidManagerServices.bidTokenRepository();
    }
}
