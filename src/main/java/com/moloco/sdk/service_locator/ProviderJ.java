/*
 * Provider whose invoke returns ServiceLocator.Services.adapterService() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderJ implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.Services.adapterService();
    }
}
