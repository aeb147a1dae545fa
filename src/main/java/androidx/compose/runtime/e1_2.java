/*
 * Two-argument function switching on a kind fixed at construction. Kind 0 applies the stored xy.l
 * block through Updater.b with the first argument and a Unit, and any other kind hands a String
 * and a Map to d6_2.a with the stored target.
 */
package androidx.compose.runtime;

import com.inmobi.media.d6_2;

import kotlin.Unit;

import java.util.Map;

public final class e1_2 implements kotlin.jvm.functions.Function2 {

    public final int kind;

    public final Object target;

    public e1_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                xy.l block;
                Unit unit;

                block = (xy.l) this.target;
                // Any second argument that is not a Unit throws ClassCastException here, before
                // Updater.b runs.
                unit = (Unit) second;
                return Updater.b(block, first, unit);
            }
            default: {
                String name;
                Map values;

                name = (String) first;
                values = (Map) second;
                return d6_2.a((d6_2) this.target, name, values);
            }
        }
    }
}
