/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Tracking.exceptionHandler(), and
 * any other kind returns the current wall-clock time.
 */
package com.moloco.sdk.service_locator;

public final class ProviderP implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderP(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Tracking.exceptionHandler();
            default:
                // The clock is read at each invoke, and the long is autoboxed to a Long.
                return System.currentTimeMillis();
        }
    }
}
