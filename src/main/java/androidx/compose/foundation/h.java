/*
 * Adapts a Context-taking callback, passing the Context to AndroidExternalSurface_androidKt.c and
 * returning its result.
 */
package androidx.compose.foundation;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class h implements Function1 {
    @Override // functions.Function1
    public final Object invoke(Object obj) {
        return AndroidExternalSurface_androidKt.c((Context) obj);
    }
}
