/*
 * Stores the full argument set of a lazy-grid call so it can be made later as a Function2 taking a
 * Composer and a boxed int. invoke adds nothing of its own: it unboxes the flags and forwards
 * every stored field, plus those two values, to LazyGridDslKt.b, returning its result. The fields
 * are final and set once, so each instance forwards the same captured arguments on every call.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridDslContentFunction implements Function2 {
    public final GridCells gridCells;
    public final Modifier modifier;
    public final LazyGridState state;
    public final PaddingValues contentPadding;
    public final boolean reverseLayout;
    public final Arrangement.Vertical verticalArrangement;
    public final Arrangement.Horizontal horizontalArrangement;
    public final FlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final Function1 content;
    /**
     * Sent unchanged beside the flags given to invoke; this class neither reads nor alters its
     * bits.
     */
    public final int changed;
    public final int defaults;

    /**
     * Argument order here is changed, defaults, fling, horizontal, vertical, padding, cells,
     * state, modifier, content, reverseLayout, userScrollEnabled, which differs from the field
     * order, so a caller must follow this list.
     */
    public LazyGridDslContentFunction(int changed, int defaults, FlingBehavior flingBehavior, Arrangement.Horizontal horizontal, Arrangement.Vertical vertical, PaddingValues paddingValues, GridCells gridCells, LazyGridState lazyGridState, Modifier modifier, Function1 content, boolean reverseLayout, boolean userScrollEnabled) {
        this.gridCells = gridCells;
        this.modifier = modifier;
        this.state = lazyGridState;
        this.contentPadding = paddingValues;
        this.reverseLayout = reverseLayout;
        this.verticalArrangement = vertical;
        this.horizontalArrangement = horizontal;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        Composer composer = (Composer) composerValue;
        int flags = (Integer) flagsValue;
        // Horizontal arrangement is passed before vertical, though the vertical field is declared
        // first.
        return LazyGridDslKt.b(this.gridCells, this.modifier, this.state, this.contentPadding, this.reverseLayout, this.horizontalArrangement, this.verticalArrangement, this.flingBehavior, this.userScrollEnabled, this.content, this.changed, this.defaults, composer, flags);
    }
}
