/*
 * A Function0 that selects one of three static calls by b. Each call receives the stored object c
 * cast to its own parameter type, and invoke returns that call's result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material.AnchoredDraggableState;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import kotlin.jvm.functions.Function0;

public final class l implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Argument for the selected call. It must match the type the case chosen by b casts it to.
     */
    public final Object c;

    public l(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.g((CoreTextFieldSemanticsModifierNode) c);
            case 1:
                return AnchoredDraggableState.a((AnchoredDraggableState) c);
            // Any b other than 0 or 1 treats c as an ExtensionEmbeddingBackend.
            default:
                return ExtensionEmbeddingBackend.a((ExtensionEmbeddingBackend) c);
        }
    }
}
