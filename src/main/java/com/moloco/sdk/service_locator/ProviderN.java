/*
 * Provider whose invoke returns ServiceLocator.Services.scope() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderN implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Services.scope();
    }
}
