/*
 * Returns one of two looked-up values, or for any other code sets a shared consent flag and
 * returns Unit.
 */
package androidx.window.embedding;

import com.lorrafen.consent2.unity.ConsentPlugin;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/** Supplies one of several values, chosen by {@link #b}. */
public final class e1_2 implements Function0 {
    public final int b;

    public e1_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.a();
            case 1:
                return e_2.a();
            default:
                // Repeated calls just set the same true value again; nothing in this class ever
                // resets it.
                ConsentPlugin.consentFinished.set(true);
                return Unit.INSTANCE;
        }
    }
}
