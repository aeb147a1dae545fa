/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Services.exceptionHandler(), and
 * any other kind returns l.c called with the name "AnrInterceptorThread".
 */
package com.moloco.sdk.service_locator;

public final class ProviderK implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderK(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Services.exceptionHandler();
            default:
                return androidx.media3.exoplayer.offline.l.c("AnrInterceptorThread");
        }
    }
}
