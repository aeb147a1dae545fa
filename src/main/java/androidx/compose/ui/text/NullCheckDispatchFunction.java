/*
 * A Function1 with four branches chosen by selector. Selector 0 calls SaversKt.f0, 1 passes the
 * argument as a d to e_2.a, and 2 reports whether the argument is null. Any other value hands a
 * WeakReference to fg_2.a.
 */
package androidx.compose.ui.text;

import com.inmobi.media.fg_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class NullCheckDispatchFunction implements Function1 {
    public final int selector;

    public NullCheckDispatchFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return SaversKt.f0(obj);
            case 1:
                return e_2.a((d) obj);
            case 2:
                // Returns a boxed Boolean; for example, invoke(null) gives TRUE and invoke("x")
                // gives FALSE.
                return Boolean.valueOf(obj == null);
            default:
                return fg_2.a((WeakReference) obj);
        }
    }
}
