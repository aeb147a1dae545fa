/*
 * Selector 0 forwards the argument unchanged to Savers_androidKt.f. Any other selector casts it to
 * String and returns l$a.a of it.
 */
package androidx.compose.ui.text;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l$a;

import kotlin.jvm.functions.Function1;

public final class SavedStringTransformer implements Function1 {
    public final int selector;

    public SavedStringTransformer(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return Savers_androidKt.f(obj);
            default:
                // An argument that is not a String throws ClassCastException here, while null
                // passes the cast.
                return l$a.a((String) obj);
        }
    }
}
