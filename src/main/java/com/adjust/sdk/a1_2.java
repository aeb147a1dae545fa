/*
 * Deferred action that passes the given ActivityHandler and the flag captured at construction to
 * AdjustInstance.a when run.
 */
package com.adjust.sdk;

public final class a1_2 implements IRunActivityHandler {
    public final
    boolean a;

    public a1_2(final boolean value) {
        this.a = value;
    }

    @Override
    public final
    void run(final ActivityHandler activityHandler) {
        AdjustInstance.a(activityHandler, a);
    }
}
