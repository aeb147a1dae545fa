/*
 * Provider whose invoke returns ServiceLocator.Core.entries() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderF implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Core.entries();
    }
}
