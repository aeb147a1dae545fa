/*
 * Returns one of three values by type code: a SafeActivityEmbeddingComponentProvider result, Unit
 * for code 1, or a Gson instance for any other code.
 */
package androidx.window.embedding;

import com.lorrafen.ads.controller.analytics.attempt.data.serializer.AdProviderDataSerializer;
import com.google.gson.GsonBuilder;

import ads.data.AdProviderData;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/** Supplies one of several values, chosen by {@link #b}. */
public final class u0_2 implements Function0 {
    public final int b;

    public u0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.t();
            case 1:
                return Unit.INSTANCE;
            default:
                // The serializer is registered for AdProviderData only, and a new Gson is built on
                // every call.
                return new GsonBuilder().registerTypeAdapter(AdProviderData.class, new AdProviderDataSerializer()).create();
        }
    }
}
