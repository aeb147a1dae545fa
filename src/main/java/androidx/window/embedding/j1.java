/*
 * Supplies a SafeActivityEmbeddingComponentProvider result for code 0, or for other codes builds a
 * coroutine context from a new job, the default dispatcher and the interstitial's exception
 * handler.
 */
package androidx.window.embedding;

import com.lorrafen.ads.controller.interstitial.InterstitialImpl;

import contexts.CoroutineContext;

import coroutines.Dispatchers;
import coroutines.ExceptionHandler;
import coroutines.Jobs;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class j1 implements Function0 {
    public final int b;
    public final Object c;

    public j1(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.F((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                InterstitialImpl interstitialImpl = (InterstitialImpl) this.c;
                // Jobs.create() runs on every call, so two calls yield contexts with different
                // jobs; the exception handler is read from interstitialImpl at invoke time.
                return CoroutineContext.Element.Defaults.plus(Jobs.create(), Dispatchers.DEFAULT).plus((ExceptionHandler) interstitialImpl.exceptionHandler.getValue());
        }
    }
}
