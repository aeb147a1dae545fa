/*
 * Supplies either a SafeActivityEmbeddingComponentProvider result or a state flow seeded from a
 * LatProviderImpl, picked by the type code.
 */
package androidx.window.embedding;

import app.coroutines2.StateFlows;

import kotlin.jvm.functions.Function0;

import consent.lat.LatProviderImpl;
import consent.lat.LatState;

/** Supplies one of several values, chosen by {@link #b}. */
public final class b2_2 implements Function0 {
    public final int b;
    public final Object c;

    public b2_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.C((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                // currentLat is read at invoke time, not construction time, and is paired with
                // true in a new LatState before the flow is created.
                LatProviderImpl latProviderImpl = (LatProviderImpl) this.c;
                return StateFlows.create(new LatState(latProviderImpl.currentLat(), true));
        }
    }
}
