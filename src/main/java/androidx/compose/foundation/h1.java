/*
 * Supplies a value by selector: a MagnifierNode value, a publisher value, or a coroutine context
 * built for an Android engine.
 */
package androidx.compose.foundation;

import context.CoroutineContext;

import coroutines.ContextDispatcher;
import coroutines.ContextName;
import coroutines.ExceptionHandler;
import coroutines.RootJob;

import engine.AndroidEngine;

import handlers.EngineExceptionHandler;

public final class h1 implements kotlin.jvm.functions.Function0 {
    public final int b;
    public final Object c;

    public h1(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                return MagnifierNode.c((MagnifierNode) obj);
            case 1:
                return com.moloco.sdk.internal.publisher.n.l((com.moloco.sdk.internal.publisher.n) obj);
            default:
                AndroidEngine androidEngine = (AndroidEngine) obj;
                // Combines a fresh root job with an engine exception handler, then adds the
                // dispatcher taken from the engine's holder. It finally adds the name
                // "ktor-android-context", so coroutines run in this context carry that label.
                return CoroutineContext.Operations.Defaults.combine(new RootJob(null), new EngineExceptionHandler(ExceptionHandler.Key.INSTANCE)).plus((ContextDispatcher) androidEngine.dispatcher.getValue()).plus(new ContextName("ktor-android-context"));
        }
    }
}
