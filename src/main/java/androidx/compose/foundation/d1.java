/*
 * Small helpers: one records a Dp property into an inspector's element sequence, and one joins an
 * int with a string. The factory method builds a new concurrent sorted map on every call.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import java.util.concurrent.ConcurrentSkipListMap;

import factory.ObjectFactory;

public final class d1 implements ObjectFactory {
    /**
     * Sets the boxed Dp under str, then returns inspectorInfo's properties rather than the
     * sequence that was passed in.
     */
    public static ValueElementSequence a(float f, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, Dp.box_impl(f));
        return inspectorInfo.getProperties();
    }

    public static String b(int i, String str) {
        return i + str;
    }

    @Override // factory.ObjectFactory
    public Object create() {
        return new ConcurrentSkipListMap();
    }
}
