/*
 * Single-argument function capturing a composition and a MutableScatterSet of changes, and passing
 * both with each value to Recomposer.b. The set is held by reference, so later changes to it are
 * seen by each call.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

public final class t0_2 implements xy.l {

    public final ControlledComposition composition;

    public final MutableScatterSet changes;

    public t0_2(
            MutableScatterSet changes, ControlledComposition composition) {
        this.composition = composition;
        this.changes = changes;
    }

    @Override
    public final Object invoke(Object value) {
        return Recomposer.b(this.composition, this.changes, value);
    }
}
