/*
 * Provider whose invoke returns ServiceLocator.AdServices.scope() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderV implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.AdServices.scope();
    }
}
