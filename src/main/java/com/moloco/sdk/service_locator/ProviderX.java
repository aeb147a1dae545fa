/*
 * Provider whose invoke returns ServiceLocator.AdServices.exceptionHandler() on every call.
 */
package com.moloco.sdk.service_locator;

public final class ProviderX implements xy.a_2 {
    @Override
    public final Object invoke() {
        return ServiceLocator.AdServices.exceptionHandler();
    }
}
