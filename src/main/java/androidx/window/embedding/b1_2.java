/*
 * Produces, per invoke, either a SafeActivityEmbeddingComponentProvider result or the current
 * config, depending on the type code.
 */
package androidx.window.embedding;

import config2.Config;
import config2.ConfigProvider;
import config2.ConfigSource;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class b1_2 implements Function0 {
    public final int b;

    public b1_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.g0();
            // Every code except 0 reads ConfigProvider.INSTANCE again on each call, so the result
            // reflects whatever it holds then.
            default:
                return (ConfigSource) (Config) ConfigProvider.INSTANCE.get();
        }
    }
}
