/*
 * Provider whose invoke returns ServiceLocator.Tracking.scope() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderQ implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Tracking.scope();
    }
}
