/*
 * Supplies either a ScrollState-derived value or the FirebaseAnalytics instance, chosen by
 * selector b and computed from the captured object c.
 */
package androidx.compose.foundation;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class b2_2 implements kotlin.jvm.functions.Function0 {
    public final int b;
    public final Object c;

    public b2_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        Object objC;
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                objC = ScrollState.c((ScrollState) obj);
                break;
            // Any selector other than 0 treats c as a Context, so any other type throws
            // ClassCastException.
            default:
                objC = FirebaseAnalytics.getInstance((Context) obj);
                break;
        }
        return objC;
    }
}
