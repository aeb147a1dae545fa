/*
 * Two static factories: a returns PackageManager.ResolveInfoFlags built from a value of 0, so no
 * flag bits are set, and b returns a new EditorBoundsInfo.Builder on each call.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.pm.PackageManager;
import android.view.inputmethod.EditorBoundsInfo;

public final class z_2 {
    public static PackageManager.ResolveInfoFlags a() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static EditorBoundsInfo.Builder b() {
        return new EditorBoundsInfo.Builder();
    }
}
