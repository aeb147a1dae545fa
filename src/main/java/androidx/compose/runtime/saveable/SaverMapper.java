/*
 * One-argument function object that routes its argument, along with the captured value, to one of
 * three static targets chosen by kind. Both values are cast to whatever that target requires.
 */
package androidx.compose.runtime.saveable;

import android.view.View;

import com.inmobi.media.Fi;
import com.inmobi.media.go_2;
import com.ironsource.sdk.controller.v_2;
import com.ironsource.z8_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SaverMapper implements Function1 {

    // Selects which of the bundled functions this instance runs.
    public final int kind;

    // Value captured for the selected function.
    public final Object captured;

    public SaverMapper(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // Unlike the other branches, the captured function is passed after the List
                // argument, not before it.
                Function1 function1 = (Function1) this.captured;
                return MapSaverKt.a((List) value, function1);
            case 1:
                return v_2.e((v_2) this.captured, (z8_2) value);
            // Kind 1 needs the captured value to share its first parameter's type. Every other
            // kind needs the captured value to be a View.
            default:
                return go_2.b((View) this.captured, (Fi) value);
        }
    }
}
