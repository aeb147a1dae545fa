/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Events.flow(), and any other kind
 * returns a new yw.e_2 per invocation.
 */
package com.moloco.sdk.service_locator;

public final class ProviderH implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderH(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Events.flow();
            default:
                return new yw.e_2();
        }
    }
}
