/*
 * Picks what invoke returns by kind: 0 builds a fresh ConsentModuleHolder, and any other value
 * returns G9.b().
 */
package app.ads;

import com.inmobi.media.G9;

public final class FactoryProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public FactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ConsentModuleHolder();
            default:
                return G9.b();
        }
    }
}
