/*
 * A Function2 with two branches chosen by selector. Selector 0 casts the arguments to SaverScope
 * and FontWeight and returns SaversKt.W of them. Any other value passes a MediaSource and the
 * unboxed Integer second argument to d.a.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.font.FontWeight;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.d;

import kotlin.jvm.functions.Function2;

import playback.MediaSource;

public final class FontWeightSaver implements Function2 {
    public final int selector;

    public FontWeightSaver(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                SaverScope Saver = (SaverScope) obj;
                FontWeight it = (FontWeight) obj2;
                return SaversKt.W(Saver, it);
            default:
                MediaSource mediaSource = (MediaSource) obj;
                // A null second argument fails with NullPointerException on intValue.
                return d.a(mediaSource, ((Integer) obj2).intValue());
        }
    }
}
