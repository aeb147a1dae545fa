/*
 * Holds the arguments of a lazy-grid call with an overscroll effect, so it can be run later as a
 * Function2 of a Composer and a boxed int. invoke unboxes the int and passes every final field,
 * then the composer and flags, to LazyGridDslKt.c, returning its result. The captured changed,
 * changedExtra and defaults ints go through next to the new flags without being read.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridVerticalContentFunction implements Function2 {
    public final GridCells gridCells;
    public final Modifier modifier;
    public final LazyGridState state;
    public final PaddingValues contentPadding;
    public final boolean reverseLayout;
    public final Arrangement.Vertical verticalArrangement;
    public final Arrangement.Horizontal horizontalArrangement;
    public final FlingBehavior flingBehavior;
    public final boolean userScrollEnabled;
    public final OverscrollEffect overscrollEffect;
    public final Function1 content;
    public final int changed;
    public final int changedExtra;
    /**
     * Passed after changedExtra and before the composer; like the other captured ints it is never
     * inspected here.
     */
    public final int defaults;

    /**
     * Parameters come as changed, changedExtra, defaults, overscroll, fling, horizontal, vertical,
     * padding, cells, state, modifier, content, reverseLayout, userScrollEnabled; the three int
     * parameters can be swapped without a compile error, so their order needs care.
     */
    public LazyGridVerticalContentFunction(int changed, int changedExtra, int defaults, OverscrollEffect overscrollEffect, FlingBehavior flingBehavior, Arrangement.Horizontal horizontal, Arrangement.Vertical vertical, PaddingValues paddingValues, GridCells gridCells, LazyGridState lazyGridState, Modifier modifier, Function1 content, boolean reverseLayout, boolean userScrollEnabled) {
        this.gridCells = gridCells;
        this.modifier = modifier;
        this.state = lazyGridState;
        this.contentPadding = paddingValues;
        this.reverseLayout = reverseLayout;
        this.verticalArrangement = vertical;
        this.horizontalArrangement = horizontal;
        this.flingBehavior = flingBehavior;
        this.userScrollEnabled = userScrollEnabled;
        this.overscrollEffect = overscrollEffect;
        this.content = content;
        this.changed = changed;
        this.changedExtra = changedExtra;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        Composer composer = (Composer) composerValue;
        int flags = (Integer) flagsValue;
        // Horizontal precedes vertical in this call, opposite to their field declaration order,
        // and overscroll comes right after userScrollEnabled.
        return LazyGridDslKt.c(this.gridCells, this.modifier, this.state, this.contentPadding, this.reverseLayout, this.horizontalArrangement, this.verticalArrangement, this.flingBehavior, this.userScrollEnabled, this.overscrollEffect, this.content, this.changed, this.changedExtra, this.defaults, composer, flags);
    }
}
