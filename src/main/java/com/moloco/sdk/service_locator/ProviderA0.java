/*
 * Provider whose invoke returns ServiceLocator.ExternalServices.coroutineContext() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderA0 implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.ExternalServices.coroutineContext();
    }
}
