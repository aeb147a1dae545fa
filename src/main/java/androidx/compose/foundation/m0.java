/*
 * Captures a boolean, two strings, a Role and three suppliers, and applies them to a Modifier
 * through ClickableKt.d when invoked with a Composer and an Integer flags value.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function3;

public final class m0 implements Function3 {
    public final boolean b;
    public final String c;
    public final Role d;
    public final String e;
    public final kotlin.jvm.functions.Function0 f;
    public final kotlin.jvm.functions.Function0 g;
    public final kotlin.jvm.functions.Function0 h;

    /**
     * The trailing str2 parameter is stored in e, so the call to ClickableKt.d passes it before
     * the three suppliers even though it is passed to this constructor last.
     */
    public m0(boolean z, String str, Role role, kotlin.jvm.functions.Function0 valueSupplier, kotlin.jvm.functions.Function0 valueSupplier2, kotlin.jvm.functions.Function0 valueSupplier3, String str2) {
        this.b = z;
        this.c = str;
        this.d = role;
        this.e = str2;
        this.f = valueSupplier;
        this.g = valueSupplier2;
        this.h = valueSupplier3;
    }

    @Override // functions.TernaryFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        return ClickableKt.d(this.b, this.c, this.d, this.e, this.f, this.g, this.h, modifier, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
