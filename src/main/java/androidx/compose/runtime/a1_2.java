/*
 * Single-argument function whose kind, set at construction, chooses the behaviour. Kind 0 forwards
 * a Long to a static on the stored SnapshotMutableLongStateImpl, and every other kind passes a
 * DrawScope with the stored ImageBitmap to A.a.
 */
package androidx.compose.runtime;

import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.A;

public final class a1_2 implements xy.l {

    public final int kind;

    public final Object target;

    public a1_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                // A non-Long argument throws ClassCastException here, while a null passes the cast
                // and is handed on unchanged.
                Long value = (Long) argument;

                return SnapshotMutableLongStateImpl.a(
                        (SnapshotMutableLongStateImpl) this.target, value);
            }
            default: {
                DrawScope drawScope = (DrawScope) argument;

                return A.a((ImageBitmap) this.target, drawScope);
            }
        }
    }
}
