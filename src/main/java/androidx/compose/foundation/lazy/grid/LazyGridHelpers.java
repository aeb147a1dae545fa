/*
 * Static helpers with no shared state, each running a short fixed sequence of calls and returning
 * one derived value.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class LazyGridHelpers {
    public static int addIntToList(int value, ArrayList list, int first, int second) {
        list.add(Integer.valueOf(value));
        // The returned sum ignores value; e.g. value 7, first 2, second 3 appends 7 to the list
        // and returns 5.
        return first + second;
    }

    public static String buildLabel(long number, String prefix, String suffix) {
        // e.g. number 42, prefix "id=" and suffix ";" give "id=42;".
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    /**
     * Measure policy is written through composer and density through densityComposer, in that
     * order; the two may be the same composer.
     */
    public static Function2 applyNodeSetters(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer densityComposer, Density density) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(densityComposer, density, companion.getSetDensity());
        // The layout-direction setter is returned rather than applied, so the caller still has to
        // apply it itself.
        return companion.getSetLayoutDirection();
    }
}
