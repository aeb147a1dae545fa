/*
 * Provider that switches on kind over three cases. Kind 0 returns
 * ServiceLocator.AppServices.exceptionHandler(), kind 1 returns u1_2.b(1, 0, null, 6), and any
 * other kind returns bp_2.a().
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.bp_2;

import app.coroutines2.u1_2;

public final class ProviderS implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderS(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.AppServices.exceptionHandler();
            case 1:
                return u1_2.b(1, 0, null, 6);
            default:
                return bp_2.a();
        }
    }
}
