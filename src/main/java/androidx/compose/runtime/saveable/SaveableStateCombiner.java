/*
 * Two-argument function object in which kind chooses the target and the captured value is the
 * target's leading argument. The two invoke arguments follow it, each cast to the type that target
 * needs.
 */
package androidx.compose.runtime.saveable;

import androidx.compose.runtime.MutableState;

import com.inmobi.media.hb_2;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public final class SaveableStateCombiner implements Function2 {

    // Selects which of the bundled functions this instance runs.
    public final int kind;

    // Value captured for the selected function.
    public final Object captured;

    public SaveableStateCombiner(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.Function2
    public final Object invoke(Object first, Object second) {
        // Kind 0 expects a captured Saver with a SaverScope and a MutableState. Any other kind
        // expects a String key and a Map.
        switch (this.kind) {
            case 0:
                return RememberSaveableKt.c((Saver) this.captured, (SaverScope) first, (MutableState) second);
            default:
                return hb_2.a((hb_2) this.captured, (String) first, (Map) second);
        }
    }
}
