/*
 * Provider whose invoke returns ServiceLocator.Core.scope() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderE implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Core.scope();
    }
}
