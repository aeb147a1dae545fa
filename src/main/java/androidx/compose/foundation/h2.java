/*
 * Creates a new RenderNode named for edge-effect overscroll drawing on each call.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class h2 {
    public static RenderNode a() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }
}
