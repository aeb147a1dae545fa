/*
 * Returns the recommended timeout in milliseconds for the given manager, starting from a 10000 ms
 * default and the fixed content flags 6.
 */
package androidx.compose.ui.graphics;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityTimeoutHelper {
    public static int recommendedTimeoutMillis(AccessibilityManager accessibilityManager) {
        return accessibilityManager.getRecommendedTimeoutMillis(10000, 6);
    }
}
