/*
 * Provider whose invoke returns ServiceLocator.AdServices.service() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderT implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.AdServices.service();
    }
}
