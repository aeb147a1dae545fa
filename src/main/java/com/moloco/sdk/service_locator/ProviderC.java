/*
 * Provider whose invoke returns ServiceLocator.Core.coroutineContext() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderC implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Core.coroutineContext();
    }
}
