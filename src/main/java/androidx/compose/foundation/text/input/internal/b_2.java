/*
 * Function1 that casts its argument to Long and forwards it to
 * AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.c.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.c((Long) obj);
    }
}
