/*
 * Provider whose invoke returns ServiceLocator.Core.context() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderD implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Core.context();
    }
}
