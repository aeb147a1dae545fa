/*
 * Provider whose invoke returns ServiceLocator.AppServices.scope() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderR implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.AppServices.scope();
    }
}
