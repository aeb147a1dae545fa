/*
 * Deferred action that, when run, passes the given ActivityHandler and the flag fixed at
 * construction to ActivityHandler.L.
 */
package com.adjust.sdk;

public final class a0_2 implements IRunActivityHandler {
    public final
    boolean a;

    public a0_2(boolean value) {
        this.a = value;
    }

    @Override
    public final
    void run(final ActivityHandler activityHandler) {
        ActivityHandler.L(activityHandler, a);
    }
}
