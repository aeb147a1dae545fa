/*
 * Provider whose invoke returns ServiceLocator.BidManagerServices.iabUtils() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderZ implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.BidManagerServices.iabUtils();
    }
}
