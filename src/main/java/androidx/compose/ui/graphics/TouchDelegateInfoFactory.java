/*
 * Wraps the platform TouchDelegateInfo constructor. The raw map must hold the Region-to-View
 * entries that constructor takes.
 */
package androidx.compose.ui.graphics;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class TouchDelegateInfoFactory {

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }
}
