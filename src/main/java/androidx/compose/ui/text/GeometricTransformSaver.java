/*
 * A Function2 whose selector picks the branch. Selector 0 casts the arguments to SaverScope and
 * TextGeometricTransform and returns SaversKt.g of them. Any other value passes a MediaSource and
 * the unboxed Integer second argument to b_2.a.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextGeometricTransform;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.b_2;

import kotlin.jvm.functions.Function2;

import playback.MediaSource;

public final class GeometricTransformSaver implements Function2 {
    public final int selector;

    public GeometricTransformSaver(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                SaverScope Saver = (SaverScope) obj;
                TextGeometricTransform it = (TextGeometricTransform) obj2;
                return SaversKt.g(Saver, it);
            default:
                MediaSource mediaSource = (MediaSource) obj;
                // Unboxing means a null second argument throws NullPointerException before b_2.a
                // is reached.
                return b_2.a(mediaSource, ((Integer) obj2).intValue());
        }
    }
}
