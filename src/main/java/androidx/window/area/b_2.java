/*
 * Produces one of two values on each invoke call; nothing is cached in this class, so every call
 * repeats the chosen lookup.
 */
package androidx.window.area;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class b_2 implements Function0 {
    public final int b;

    public b_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return WindowAreaController.a();
            default:
                return com.moloco.sdk.service_locator.a_2.i.f();
        }
    }
}
