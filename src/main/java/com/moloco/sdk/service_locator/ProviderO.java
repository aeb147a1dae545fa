/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Services.ioDispatcher(), and any
 * other kind returns the result of JsBridgeHandler.b().
 */
package com.moloco.sdk.service_locator;

import io.bidmachine.iab.bridge.JsBridgeHandler;

public final class ProviderO implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderO(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Services.ioDispatcher();
            default:
                return JsBridgeHandler.b();
        }
    }
}
