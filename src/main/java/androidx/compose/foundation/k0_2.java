/*
 * Records a boolean under the given name in an inspector element sequence, then returns the
 * inspector's properties.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;

public final class k0_2 implements com.lormetix.adn.a.h {
    public static ValueElementSequence a(boolean z, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, z);
        return inspectorInfo.getProperties();
    }
}
