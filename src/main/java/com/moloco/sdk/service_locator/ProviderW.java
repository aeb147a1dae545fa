/*
 * Provider whose invoke returns ServiceLocator.AdServices.flow() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderW implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.AdServices.flow();
    }
}
