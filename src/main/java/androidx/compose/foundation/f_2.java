/*
 * Captures a long, two booleans and an int, and passes them with the SurfaceView to
 * AndroidExternalSurface_androidKt.g when invoked.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;

public final class f_2 implements Function1 {
    public final long b;
    public final boolean c;
    public final int d;
    public final boolean e;

    /**
     * The constructor order (i, z, j, z2) differs from the order of b, c, d, e used in invoke.
     */
    public f_2(int i, boolean z, long j, boolean z2) {
        this.b = j;
        this.c = z;
        this.d = i;
        this.e = z2;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        return AndroidExternalSurface_androidKt.g(this.b, this.c, this.d, this.e, (SurfaceView) obj);
    }
}
