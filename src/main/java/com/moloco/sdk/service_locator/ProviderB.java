/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Hidden.create(), and any other
 * kind returns a new FakeAgeSignalsManager on each call.
 */
package com.moloco.sdk.service_locator;

import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;

public final class ProviderB implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderB(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Hidden.create();
            default:
                return new FakeAgeSignalsManager();
        }
    }
}
