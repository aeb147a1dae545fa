/*
 * Supplies a value by selector. 0 reads from a MagnifierNode; any other value reads the engine's
 * config field and returns the default coroutine dispatcher.
 */
package androidx.compose.foundation;

import coroutines.IoDispatcherHolder;

import engine.AndroidEngine;

import enginebase.BaseEngine;

import kotlinx.coroutines.CoroutineDispatcher;
import scheduling.DefaultDispatcherHolder;

public final class g1 implements kotlin.jvm.functions.Function0 {
    public final int b;
    public final Object c;

    public g1(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Each case returns directly, so no shared result variable is needed.
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                return MagnifierNode.b((MagnifierNode) obj);
            default:
                // Fails on an engine without a config.
                ((BaseEngine) (AndroidEngine) obj).config.getClass();
                // Reading the field loads the IO dispatcher's holder class.
                CoroutineDispatcher coroutineDispatcher = IoDispatcherHolder.dispatcher;
                // Returns the default dispatcher, not the IO dispatcher read just above.
                return DefaultDispatcherHolder.dispatcher;
        }
    }
}
