/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Services.errorInterceptor(), and
 * any other kind returns the result of aa_2.b().
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.aa_2;

public final class ProviderL implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderL(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Services.errorInterceptor();
            default:
                return aa_2.b();
        }
    }
}
