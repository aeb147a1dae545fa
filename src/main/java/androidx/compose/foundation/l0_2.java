/*
 * Captures two booleans, two strings, a Role and three suppliers. When invoked with a Modifier, a
 * Composer and an Integer flags value, it applies them all through ClickableKt.c.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function3;

public final class l0_2 implements Function3 {
    public final boolean b;
    public final String c;
    public final Role d;
    public final String e;
    public final kotlin.jvm.functions.Function0 f;
    public final kotlin.jvm.functions.Function0 g;
    public final boolean h;
    public final kotlin.jvm.functions.Function0 i;

    /**
     * The constructor order differs from the storage order: str2 goes to e, and z2 comes last but
     * is stored in h, ahead of the third supplier in i.
     */
    public l0_2(boolean z, String str, Role role, kotlin.jvm.functions.Function0 valueSupplier, kotlin.jvm.functions.Function0 valueSupplier2, kotlin.jvm.functions.Function0 valueSupplier3, String str2, boolean z2) {
        this.b = z;
        this.c = str;
        this.d = role;
        this.e = str2;
        this.f = valueSupplier;
        this.g = valueSupplier2;
        this.h = z2;
        this.i = valueSupplier3;
    }

    @Override // functions.TernaryFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        // The boolean h sits between the second and third suppliers in this call, so the argument
        // positions must stay aligned with ClickableKt.c.
        return ClickableKt.c(this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, modifier, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
