/*
 * Merges two one-argument lambda bodies, each with two captured values, into one Function1; the id
 * picks the body, and the captured objects are cast to that body's types only when invoke runs.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material.BackdropScaffoldKt;
import androidx.compose.ui.layout.Placeable;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ScopedPlacementFunction implements Function1 {
    /**
     * Captured values stay untyped here, so a mismatch between the id and the captured types shows
     * up as a ClassCastException at invoke time rather than at construction.
     */
    public final Object first;
    public final Object second;
    public final int lambdaId;

    public ScopedPlacementFunction(int lambdaId, Object first, Object second) {
        this.lambdaId = lambdaId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return UpdatableAnimationState.a((UpdatableAnimationState) this.first, (Function1) this.second, (Long) value);
            default:
                return BackdropScaffoldKt.C((Placeable) this.first, (ArrayList) this.second, (Placeable.PlacementScope) value);
        }
    }
}
