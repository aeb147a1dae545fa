/*
 * Function object whose result depends on kind. Kind 0 returns the shared PurchaseListener
 * instance and throws if it is null; any other kind returns Unit.
 */
package com.lorrafen.billing.unity;

import kotlin.jvm.functions.Function0;
import app.purchase.PurchaseListener;

import kotlin.Unit;

public final class BillingProvider implements Function0 {
    public final int kind;

    public BillingProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                BillingPlugin plugin = BillingPlugin.INSTANCE;
                PurchaseListener listener = PurchaseListener.instance;
                // A missing listener raises IllegalArgumentException with Kotlin's standard
                // requireNotNull message instead of returning null.
                if (listener == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                return listener;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
