/*
 * Function1 that casts its argument to Long and forwards it to
 * AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$2$1.c.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function1;

public final class f_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$2$1.c((Long) obj);
    }
}
