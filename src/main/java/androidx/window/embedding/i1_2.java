/*
 * Supplies a SafeActivityEmbeddingComponentProvider result for code 0, and for any other code an
 * InterstitialImpl.ErrorHandler keyed by ExceptionHandler.Key.INSTANCE.
 */
package androidx.window.embedding;

import com.lorrafen.ads.controller.interstitial.InterstitialImpl;

import coroutines.ExceptionHandler;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class i1_2 implements Function0 {
    public final int b;

    public i1_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.G();
            default:
                // A fresh ErrorHandler is constructed on every call; nothing in this class caches
                // it.
                return new InterstitialImpl.ErrorHandler(ExceptionHandler.Key.INSTANCE);
        }
    }
}
